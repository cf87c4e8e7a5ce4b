/*
 * Shared helpers for the Robolectric tests: launching an activity on a device that has an id,
 * playing a draw, polling for asynchronous results and reading raw rows from WeltalixDatabase.
 */
package io.weltalix.sdk

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import io.weltalix.sdk.database.WeltalixDatabase
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Plays the device: every device has an ANDROID_ID, which Robolectric leaves unset. */
internal fun launchActivity(): Activity {
    val app = RuntimeEnvironment.getApplication()
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    return Robolectric.buildActivity(Activity::class.java).setup().get()
}

/** Plays the OS's draw, which Robolectric never dispatches, and lets the debounce delay pass. */
internal fun draw(activity: Activity) {
    activity.window.decorView.viewTreeObserver.dispatchOnDraw()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
}

/**
 * Polls every 50 ms until the condition holds or time is up, then asserts it once more, so a
 * success at the deadline still passes.
 */
internal fun waitFor(seconds: Int, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!condition() && System.currentTimeMillis() < end) Thread.sleep(50)
    assertTrue("waited $seconds s", condition())
}

internal fun WeltalixDatabase.rows(sql: String, vararg args: String): List<List<String>> =
    openHelper.readableDatabase.query(sql, args).use { cursor ->
        generateSequence { if (cursor.moveToNext()) (0 until cursor.columnCount).map(cursor::getString) else null }.toList()
    }
