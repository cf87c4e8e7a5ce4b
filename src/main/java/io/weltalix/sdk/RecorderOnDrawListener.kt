/*
 * On each draw, runs serialization of the activity's root view through the Debouncer and passes
 * any non-null result to the given Processor.
 */
package io.weltalix.sdk

import android.app.Activity
import android.view.ViewTreeObserver

class RecorderOnDrawListener(
    private val activity: Activity,
    private val processor: Processor,
    private val debouncer: Debouncer = Debouncer(),
) : ViewTreeObserver.OnDrawListener {

    /**
     * The root view is read only when this runs, so it captures the view at that moment.
     */
    private val serializeFrame: Runnable = Runnable {
        val rootView = activity.window.decorView.rootView
        val protoView = serializeView(rootView)
        if (protoView != null)
            processor.process(protoView)
    }

    override fun onDraw() {
        debouncer.debounce(serializeFrame)
    }
}
