/*
 * Sends each serialized view to a development endpoint as JSON. The protobuf is printed with
 * JsonFormat and posted on a background thread, so the caller is not blocked. A failed response is
 * only logged.
 */
package io.weltalix.sdk

import android.util.Log
import com.google.protobuf.util.JsonFormat
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Retrofit
import unnamed.FrameOuterClass
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class DevLiveProcessor(baseUrl: String): Processor {
    private val liveService: DevLiveService
    private val backgroundExecutor: ExecutorService

    /**
     * The service and executor are built once per instance, so every view goes to the base URL
     * given.
     */
    init {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .build()
        liveService = retrofit.create(DevLiveService::class.java)
        // A single thread sends views one at a time, in the order process was called.
        backgroundExecutor = Executors.newSingleThreadExecutor()
    }

    override fun process(view: FrameOuterClass.View) {
        backgroundExecutor.execute {
            val data = JsonFormat.printer().print(view)
            val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), data)
            // execute() blocks until the response arrives, which is why it runs on the worker
            // thread and not the caller's.
            val response = liveService.sendView(requestBody).execute()
            if (!response.isSuccessful) {
                val errorCode = response.code()
                Log.d("Weltalix", response.raw().toString())
                Log.e("Weltalix", "Failed to send. Error code: " + errorCode)
            }
        }
    }
}
