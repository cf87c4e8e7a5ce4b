package io.weltalix.sdk

import android.app.Activity
import android.util.Log
import android.view.ViewTreeObserver
import io.weltalix.sdk.database.WeltalixDatabase
import io.weltalix.sdk.entities.SessionRecording
import unnamed.frame
import unnamed.FrameOuterClass
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Writes frames to the recording file at a fixed rate. A frame carries the most recently
 * captured view, or a reference to the last frame that carried one if nothing new was captured.
 */
class FrameProcessor internal constructor(
    private val db: WeltalixDatabase,
    private val fileManager: FileManager,
    private val sessionManager: SessionManager,
    private val activity: Activity,
    private val fps: Int,
) : Processor, ViewTreeObserver.OnDrawListener {
    private var recordingId: String? = null
    @Volatile
    private var outputStream: FileOutputStream? = null
    private val debouncer = Debouncer(fps)
    private var recentView: FrameOuterClass.View? = null
    private var recentViewRefNum: Int = 0
    private var frameCount: Int = 0
    private val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Example: fps 30 gives 1000/30 = 33 ms, so 33,000,000 ns; the integer division makes the real
     * rate slightly higher than fps.
     */
    init {
        val delayBetweenFramesInNano = ((1000 / fps) * 1000000)
        // The loop starts at construction; frames are written once createRecording has opened
        // outputStream. It ends, with its thread, when the activity is destroyed.
        backgroundExecutor.execute {
            while (!activity.isDestroyed) {
                if (outputStream != null) {
                    writeFrameToFile()
                    updateSessionDurationInDatabase()
                }
                TimeUnit.NANOSECONDS.sleep(delayBetweenFramesInNano.toLong())
            }
            backgroundExecutor.shutdown()
        }
    }

    private val updateRecentView: Runnable = Runnable {
        val rootView = activity.window.decorView.rootView
        val protoView = serializeView(rootView)
        if (protoView != null)
            synchronized(this) { recentView = protoView }
    }

    override fun onDraw() {
        debouncer.debounce(updateRecentView)
    }

    override fun process(view: FrameOuterClass.View) {
        val protoFrame = frame {
            this.view = view
        }
        protoFrame.writeDelimitedTo(outputStream!!)
    }

    /**
     * A frame holds a new view, or else a ref to the frame index that last held one. At the start
     * the ref is 0.
     */
    private fun writeFrameToFile() {
        val protoFrame = frame {
            // The main thread sets recentView; the lock keeps a view set meanwhile from being
            // cleared unwritten.
            synchronized(this@FrameProcessor) {
                if (recentView != null) {
                    view = recentView!!
                    recentViewRefNum = frameCount
                    // Clearing it makes later frames refer back until another draw captures a view.
                    recentView = null
                } else {
                    ref = recentViewRefNum
                }
            }
        }
        protoFrame.writeDelimitedTo(outputStream!!)
        frameCount += 1

    }

    /**
     * Duration is in whole seconds, rounded down; e.g. 95 frames at 30 fps give 3.
     */
    private fun updateSessionDurationInDatabase() {
        val duration = frameCount / fps

        val sessionDao = db.sessionDao()
        // Needs a current session id and an existing session row on every tick.
        val session = sessionDao.getSession(sessionManager.sessionId!!)
        session.duration = duration
        sessionDao.update(session)
    }

    // Prepare to start recording
    fun createRecording(sessionId: String) {
        recordingId = UUID.randomUUID().toString()
        recentView = null
        recentViewRefNum = 0
        frameCount = 0

        val file = fileManager.getRecordingBinFile(sessionId, recordingId!!)
        outputStream = FileOutputStream(file)
        Log.d("WeltaLix", "Opened stream at: " + file.absolutePath)

        // Write data to db
        val currentTime = System.currentTimeMillis()
        val rec = SessionRecording(
            recordingId!!,
            sessionId,
            null,
            currentTime,
            false,
            false,
        )
        db.recordingDao().create(rec)
    }
}
