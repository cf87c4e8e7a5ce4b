/*
 * Coalesces bursts of calls into a single run of the last runnable.
 */
package io.weltalix.sdk

import android.os.Handler
import android.os.Looper

/**
 * Runs a runnable once on the main thread, 1000/fps ms after the latest call to debounce; a call
 * within that time replaces the pending one.
 */
class Debouncer(fps: Int = WeltaLix.FPS) {
    private val handler = Handler(Looper.getMainLooper())
    private val delayMillis = (1000 / fps).toLong()

    fun debounce(runnable: Runnable) {
        // Clears everything this handler posted, so only the newest runnable stays; with integer
        // division, fps 30 gives 33 ms.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(runnable, delayMillis)
    }
}
