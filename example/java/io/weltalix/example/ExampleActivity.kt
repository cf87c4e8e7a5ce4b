/*
 * Builds a small screen, starts the SDK from the launching intent's extras, then posts one order
 * to the app's own API and keeps the reply in apiAnswer. onCreate returns only once that reply has
 * arrived, and ExampleHost relies on that.
 */
package io.weltalix.example

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import io.weltalix.sdk.WeltaLix
import io.weltalix.sdk.WeltalixConfig
import io.weltalix.sdk.network.WeltalixInterceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A host app's activity: it shows a few views, starts the SDK with the URLs its intent names, and
 * makes one request to its own API (the intent's appApiUrl) through an OkHttpClient with
 * WeltalixInterceptor.
 */
class ExampleActivity : Activity() {
    /**
     * Every call made through this client passes WeltalixInterceptor, so the SDK sees the order
     * request below.
     */
    val client = OkHttpClient.Builder().addInterceptor(WeltalixInterceptor()).build()
    var apiAnswer: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "Hello WeltaLix" })
            addView(View(context).apply { setBackgroundColor(Color.rgb(0x33, 0x66, 0xCC)) }, 200, 100)
            addView(Button(context).apply { text = "Order" })
        })
        // The !! makes onCreate throw when the intent has no apiUrl extra; devLiveUrl may be
        // absent and then stays null.
        WeltaLix.start(this, WeltalixConfig(
            apiKey = "example-api-key",
            apiUrl = intent.getStringExtra("apiUrl")!!,
            devLiveUrl = intent.getStringExtra("devLiveUrl"),
        ))
        // Android disallows network I/O on the main thread, so the call runs on its own thread,
        // and join() blocks until it ends.
        Thread {
            val request = Request.Builder()
                .url(intent.getStringExtra("appApiUrl")!!)
                .post("""{"item":"coffee","count":2}""".toRequestBody("application/json".toMediaType()))
                .build()
            apiAnswer = client.newCall(request).execute().body!!.string()
        }.apply { start(); join() }
    }
}
