/*
 * Wraps a window's existing Window.Callback, forwards every callback to it unchanged, and also
 * records taps. Only dispatchTouchEvent does extra work: it copies each non-null MotionEvent,
 * passes the copy to handleEvent, recycles the copy, then forwards the original. handleEvent turns
 * each pointer of an ACTION_UP into a "tap" SessionEvent, stored through the database's event DAO
 * under the sessionManager's current sessionId. A session must already exist before the first
 * touch ends, with sessionId set as SessionManager.createSession does.
 */
package io.weltalix.sdk

import android.util.Log
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import io.weltalix.sdk.dao.SessionEventDao
import io.weltalix.sdk.database.WeltalixDatabase
import io.weltalix.sdk.entities.SessionEvent
import java.util.UUID
import org.json.JSONObject

/**
 * Each override returns whatever the wrapped callback returns, so installing this wrapper does not
 * change how the window handles input.
 */
class RecorderWindowCallback internal constructor(private val wrappedCallback: Window.Callback, private val db: WeltalixDatabase, private val sessionManager: SessionManager) : Window.Callback {
    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
        return wrappedCallback.dispatchGenericMotionEvent(event)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return wrappedCallback.dispatchKeyEvent(event)
    }

    override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean {
        return wrappedCallback.dispatchKeyShortcutEvent(event)
    }

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean {
        return wrappedCallback.dispatchPopulateAccessibilityEvent(event)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Wrap event in safe call:
        event?.let { ev ->
            // Work on a copy so the original event is passed on untouched
            val eventCopy = MotionEvent.obtain(ev)
            // handleEvent runs synchronously on the thread that dispatches the touch, database
            // insert included, before the event reaches the wrapped callback.
            handleEvent(eventCopy)
            // Returns the copy to the MotionEvent pool, so nothing may keep a reference to it past
            // this point.
            eventCopy.recycle()
        }

        // The original is forwarded even when it is null, and recording never consumes the event.
        return wrappedCallback.dispatchTouchEvent(event)
    }

    private fun handleEvent(event: MotionEvent) {
        // ACTION_MASK drops the pointer-index bits, so only the final lift matches. When a
        // secondary finger lifts, the event reports ACTION_POINTER_UP (for example 0x0106 masks to
        // 6) and is not recorded.
        when(event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP -> {
                // Each pointer in the event produces its own row, so n pointers give n taps, each
                // with a distinct id.
                for (i in 0 until event.pointerCount) {
                    val pointerCoords = MotionEvent.PointerCoords()
                    event.getPointerCoords(i, pointerCoords)
                    Log.d("WeltaLix", "Received tap ${pointerCoords.x.toLong()} ${pointerCoords.y.toLong()}")

                    // Save the event to the db:
                    val eventJSON = JSONObject()
                    // toLong truncates toward zero, so a tap at 120.9, 45.2 is stored as x 120 and
                    // y 45.
                    eventJSON.put("x", pointerCoords.x.toLong())
                    eventJSON.put("y", pointerCoords.y.toLong())
                    // No view lookup is done, so every tap stores the same fixed view label.
                    eventJSON.put("view", "Unknown")
                    // sessionId!! throws NullPointerException when no session has been created,
                    // and it throws inside dispatchTouchEvent before the event is forwarded.
                    val sessionEvent = SessionEvent(
                        id = UUID.randomUUID().toString(),
                        sessionId = sessionManager.sessionId!!,
                        type = "tap",
                        data = eventJSON.toString(),
                        triggeredAt = System.currentTimeMillis(),
                        synced = false
                    )
                    Log.d("Weltalix", sessionEvent.toString())
                    db.eventDao().create(sessionEvent)
                }
            }
        }
    }

    /**
     * The remaining overrides forward to the wrapped callback without recording anything.
     */
    override fun dispatchTrackballEvent(event: MotionEvent?): Boolean {
        return wrappedCallback.dispatchTrackballEvent(event)
    }

    override fun onActionModeFinished(mode: ActionMode?) {
        return wrappedCallback.onActionModeFinished(mode)
    }

    override fun onActionModeStarted(mode: ActionMode?) {
        return wrappedCallback.onActionModeStarted(mode)
    }

    override fun onAttachedToWindow() {
        return wrappedCallback.onAttachedToWindow()
    }

    override fun onContentChanged() {
        return wrappedCallback.onContentChanged()
    }

    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        return wrappedCallback.onCreatePanelMenu(featureId, menu)
    }

    override fun onCreatePanelView(featureId: Int): View? {
        return wrappedCallback.onCreatePanelView(featureId)
    }

    override fun onDetachedFromWindow() {
        return wrappedCallback.onDetachedFromWindow()
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        return wrappedCallback.onMenuItemSelected(featureId, item)
    }

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        return wrappedCallback.onMenuOpened(featureId, menu)
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        return wrappedCallback.onPanelClosed(featureId, menu)
    }

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        return wrappedCallback.onPreparePanel(featureId, view, menu)
    }

    override fun onSearchRequested(): Boolean {
        return wrappedCallback.onSearchRequested()
    }

    override fun onSearchRequested(searchEvent: SearchEvent?): Boolean {
        return wrappedCallback.onSearchRequested(searchEvent)
    }

    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams?) {
        return wrappedCallback.onWindowAttributesChanged(attrs)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        return wrappedCallback.onWindowFocusChanged(hasFocus)
    }

    override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode? {
        return wrappedCallback.onWindowStartingActionMode(callback)
    }

    override fun onWindowStartingActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? {
        return wrappedCallback.onWindowStartingActionMode(callback, type)
    }
}
