/*
 * Tests the SDK end to end under Robolectric against a BackendStandIn that each test instance
 * starts for itself. Before each test a screen with a TextView and a Button is laid out, and only
 * then is the SDK started. The tests act on the window through draws, touches and intercepted HTTP
 * calls, then read the results back from WeltaLix.db, the recording file or BackendStandIn.
 */
package io.weltalix.sdk

import android.app.Activity
import android.app.Instrumentation
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.protobuf.util.JsonFormat
import com.sun.net.httpserver.HttpServer
import io.weltalix.sdk.network.WeltalixInterceptor
import io.weltalix.stubs.BackendStandIn
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FrameOuterClass

@RunWith(RobolectricTestRunner::class)
class WeltaLixTest {
    /**
     * The server is built when the fields are initialized, and JUnit creates a fresh instance per
     * test, so every test gets its own server and port.
     */
    private val backend = BackendStandIn("test-key").start()
    private lateinit var activity: Activity
    private lateinit var button: Button
    private var clicks = 0

    @Before
    fun start() {
        activity = launchActivity()
        button = Button(activity).apply { text = "Pay"; setOnClickListener { clicks++ } }
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "Hello" })
            addView(button)
        })
        // Lays the views out before the SDK starts, so the button already has a size and position
        // when the tap test reads them.
        shadowOf(Looper.getMainLooper()).idle()
        WeltaLix.start(activity, WeltalixConfig("test-key", backend.url, devLiveUrl = backend.url))
    }

    @After
    fun stopBackend() = backend.stop()

    private val db get() = WeltaLix.db!!

    private fun recordingFile(): File {
        // single() fails unless the current session has exactly one recording row.
        val (recordingId) = db.rows("SELECT id FROM sessionrecording WHERE sessionId = ?", WeltaLix.sessionId!!).single()
        return File(RuntimeEnvironment.getApplication().filesDir, "recordings/${WeltaLix.sessionId}/$recordingId.bin")
    }

    private fun events(type: String) =
        db.rows("SELECT data FROM sessionevent WHERE type = ? ORDER BY triggeredAt", type).map { JSONObject(it[0]) }

    @Test
    fun startOpensASessionWithARecordingAndWrapsTheWindow() {
        assertTrue(WeltaLix.running)
        assertEquals(WeltaLix.FPS, db.sessionDao().getSession(WeltaLix.sessionId!!).fps)
        assertTrue(recordingFile().exists())
        assertTrue(activity.window.callback is RecorderWindowCallback)
    }

    @Test
    fun aDrawIsRecordedAsAFrameThatLaterFramesReferTo() {
        draw(activity)
        waitFor(10) { db.sessionDao().getSession(WeltaLix.sessionId!!).duration >= 1 }

        val frames = recordingFile().inputStream().use { input ->
            generateSequence { FrameOuterClass.Frame.parseDelimitedFrom(input) }.toList()
        }
        // Frames before the first full view refer to 0, and later ones to that frame's index. For
        // example, with the view at index 2, frames 0–1 hold ref 0 and frames from 3 on hold ref
        // 2.
        val viewFrame = frames.indexOfFirst { it.hasView() }
        assertTrue(frames.take(viewFrame).all { it.hasRef() && it.ref == 0 })
        assertTrue(frames.drop(viewFrame + 1).all { it.hasRef() && it.ref == viewFrame })
        fun texts(view: FrameOuterClass.View): String = view.text.data + view.childrenList.joinToString("") { texts(it) }
        // texts joins node texts depth first; the Button's default all-caps style turns Pay into
        // PAY.
        assertTrue(texts(frames[viewFrame].view).contains("HelloPAY"))

        // A processor whose recording is opened a while after it is built still writes frames.
        val sessionManager = SessionManager(db, activity, WeltaLix.FPS).apply { createSession() }
        val processor = FrameProcessor(db, FileManager(activity.filesDir), sessionManager, activity, WeltaLix.FPS)
        Thread.sleep(300)
        processor.createRecording(sessionManager.sessionId!!)
        waitFor(5) { db.sessionDao().getSession(sessionManager.sessionId!!).duration >= 1 }

        // Once the activity is destroyed, no more frames are written.
        Instrumentation().callActivityOnDestroy(activity)
        Thread.sleep(300)
        // The length is measured after a settling pause and again 500 ms later; equal lengths mean
        // no frame was written in between.
        val length = recordingFile().length()
        Thread.sleep(500)
        assertEquals(length, recordingFile().length())
    }

    @Test
    fun aTapIsStoredPerPointerOnActionUpAndTheAppStillGetsIt() {
        val location = IntArray(2).also { button.getLocationOnScreen(it) }
        val x = location[0] + button.width / 2f
        val y = location[1] + button.height / 2f
        // dispatchTouchEvent's answer is passed back, so true means the button consumed the touch.
        assertTrue(touch(MotionEvent.ACTION_DOWN, x to y))
        assertTrue(touch(MotionEvent.ACTION_UP, x to y))
        assertEquals(1, clicks)
        // Coordinates are stored truncated to whole numbers, and the view is reported as Unknown.
        assertEquals(listOf("""{"x":${x.toLong()},"y":${y.toLong()},"view":"Unknown"}"""), events("tap").map { it.toString() })

        // Outside every view the app does not consume the touch, and that answer is passed back.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 1f to 400f, 2f to 410f))
        // Pointer index 1 goes up first: ACTION_POINTER_UP is 6 and the index sits from bit 8, so
        // the action is 0x106.
        touch(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 1f to 400f, 2f to 410f)
        touch(MotionEvent.ACTION_UP, 1f to 400f, 2f to 410f)
        // There is one tap per pointer, read in triggeredAt order after the first tap of this
        // test.
        assertEquals(listOf(1L to 400L, 2L to 410L), events("tap").drop(1).map { it.getLong("x") to it.getLong("y") })
    }

    private fun touch(action: Int, vararg points: Pair<Float, Float>): Boolean {
        val now = SystemClock.uptimeMillis()
        val properties = Array(points.size) { i -> MotionEvent.PointerProperties().apply { id = i } }
        val coords = Array(points.size) { i -> MotionEvent.PointerCoords().apply { x = points[i].first; y = points[i].second } }
        val event = MotionEvent.obtain(now, now, action, points.size, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        // Idling runs what the view posted, such as the click, which Android delivers through the
        // main looper rather than during dispatch.
        return activity.window.decorView.dispatchTouchEvent(event).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun requestsThroughTheInterceptorAreStoredAsNetworkEvents() {
        val client = OkHttpClient.Builder().addInterceptor(WeltalixInterceptor()).build()
        val signedUrlRequest = Request.Builder().url(backend.url + "recordings/signed-url").header("weltalix-api-key", "test-key")
        val answer = client.newCall(signedUrlRequest.build()).execute().body!!.string()
        val signedUrl = JSONObject(answer).getString("signedUrl")
        // A body that is not JSON is stored as a null requestBody; this PUT to the signed URL is
        // also what fills backend.uploads.
        client.newCall(Request.Builder().url(signedUrl).put("not json".toRequestBody()).build()).execute().close()

        val (get, put) = events("network")
        assertEquals(backend.url + "recordings/signed-url", get.getString("url"))
        assertEquals(200, get.getInt("status"))
        assertEquals("GET", get.getString("method"))
        assertEquals("test-key", get.getJSONObject("requestHeaders").getString("weltalix-api-key"))
        // The JSON response is stored parsed, so it compares equal to the answer once both are
        // normalised through JSONObject.
        assertEquals(JSONObject(answer).toString(), get.getJSONObject("responseBody").toString())
        assertEquals("PUT", put.getString("method"))
        assertTrue(put.isNull("requestBody"))
        assertEquals(1, backend.uploads.size)

        // An event stream stays open: the host gets its first event while the server still holds it.
        val release = CountDownLatch(1)
        val stream = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                exchange.responseHeaders.add("Content-Type", "text/event-stream")
                exchange.sendResponseHeaders(200, 0)
                // Sends one event and flushes it, then holds the connection open until release is
                // counted down.
                exchange.responseBody.apply { write("data: hi\n\n".toByteArray()); flush() }
                release.await()
            }
            start()
        }
        // With a 2 s read timeout, reading the first line succeeds only if the interceptor leaves
        // the streamed body unread; waiting for the whole body would hang until the timeout.
        val streamClient = client.newBuilder().readTimeout(2, TimeUnit.SECONDS).build()
        streamClient.newCall(Request.Builder().url("http://127.0.0.1:${stream.address.port}/").build()).execute().use {
            assertEquals("data: hi", it.body!!.source().readUtf8Line())
        }
        release.countDown()
        stream.stop(0)
        assertTrue(events("network")[2].isNull("responseBody"))
    }

    @Test
    fun drawsAreDebouncedAndSentToTheDevServerAsViewJson() {
        // Four draws in quick succession, the last followed by 200 ms of idling, should produce a
        // single debounced send.
        repeat(3) { activity.window.decorView.viewTreeObserver.dispatchOnDraw() }
        draw(activity)
        waitFor(10) { backend.devLiveViews.isNotEmpty() }
        // This extra wait means a second, late send would also have arrived before the count is
        // checked.
        Thread.sleep(300)

        assertEquals(1, backend.devLiveViews.size)
        val view = FrameOuterClass.View.newBuilder()
        // The dev live server receives the protobuf JSON form of the serialized root view.
        JsonFormat.parser().merge(backend.devLiveViews[0].toString(), view)
        assertEquals(serializeView(activity.window.decorView.rootView), view.build())
    }
}
