/*
 * Drives ExampleActivity end to end and prints the outcome. It starts BackendStandIn and a local
 * echo server, launches the activity with their URLs, plays draws and a tap, then reads the SDK's
 * database and recording files back. Order matters: the ANDROID_ID is set before launch, and the
 * database is read only after the sleeps have given background work time to finish.
 */
package io.weltalix.example

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import com.sun.net.httpserver.HttpServer
import io.weltalix.sdk.WeltaLix
import io.weltalix.stubs.BackendStandIn
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs ExampleActivity under Robolectric, which plays the device: an ANDROID_ID, draws (Robolectric
 * never dispatches OnDrawListener itself) and a tap through the window. The backend and dev live
 * server are the stubs/ stand-in; the app's own API is an echo server. Prints what came of it.
 * Run: mvn -q test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        val backend = BackendStandIn("example-api-key").start()
        // Port 0 lets the OS pick a free port, and the handler echoes the request body, so
        // apiAnswer should print the same order JSON the activity posted.
        val appApi = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val body = exchange.requestBody.readBytes()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "example-device")
        // One BackendStandIn serves both apiUrl and devLiveUrl, since it handles the backend
        // routes and /api/session alike.
        val intent = Intent(app, ExampleActivity::class.java)
            .putExtra("apiUrl", backend.url)
            .putExtra("devLiveUrl", backend.url)
            .putExtra("appApiUrl", "http://127.0.0.1:${appApi.address.port}/orders")
        val activity = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup().get()
        println("App API answered: ${activity.apiAnswer}")

        val decorView = activity.window.decorView
        // In each round there is one draw, then idleFor runs main-looper work due within 200 ms,
        // such as debounced tasks, and the real sleep gives other threads time.
        repeat(3) {
            decorView.viewTreeObserver.dispatchOnDraw()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(300)
        }
        val now = SystemClock.uptimeMillis()
        // DOWN then UP at the same point, 50 ms apart, make one tap; the 500 ms sleep below gives
        // its storage time.
        decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120f, 240f, 0))
        decorView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 120f, 240f, 0))
        Thread.sleep(500)

        println("Session ${WeltaLix.sessionId}, running: ${WeltaLix.running}")
        println("Dev-live views received by the stand-in: ${backend.devLiveViews.size}")
        backend.devLiveViews.firstOrNull()?.let { println("  first: ${it.toString().take(300)}...") }
        // Opens the SDK's own database file by name, read-only, rather than through Room.
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("weltalix").path, null, SQLiteDatabase.OPEN_READONLY)
        db.rawQuery("SELECT type, data FROM sessionevent", null).use {
            while (it.moveToNext()) println("Event ${it.getString(0)}: ${it.getString(1)}")
        }
        db.rawQuery("SELECT sessionId, id FROM sessionrecording", null).use {
            while (it.moveToNext()) {
                val file = File(app.filesDir, "recordings/${it.getString(0)}/${it.getString(1)}.bin")
                println("Recording file: $file (${file.length()} bytes)")
            }
        }
        db.close()
        appApi.stop(0)
        backend.stop()
    }
}
