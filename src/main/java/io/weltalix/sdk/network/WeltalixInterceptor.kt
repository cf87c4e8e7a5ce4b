package io.weltalix.sdk.network

import android.util.Log
import io.weltalix.sdk.WeltaLix
import io.weltalix.sdk.entities.SessionEvent
import java.util.UUID
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject

/**
 * An [Interceptor] which collects information about the request and response and stores it in the database.
 *
 */
class WeltalixInterceptor : Interceptor {
    // the default value is one megabyte
    @Suppress("MagicNumber")
    private val DEFAULT_MAX_BODY_BYTES: Int = 1 * 1024 * 1024

    /**
     * Intercepts the request and response and stores the data in the database.
     *
     * The data which will be stored in database:
     * - The request URL
     * - The request method
     * - The request headers
     * - The request body
     * - The response status code
     * - The response headers
     * - The response body
     * - The response time
     *
     * @param chain The interceptor chain
     * @return The server response
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The call goes through before the running check, so requests are sent the same way
        // whether or not capture is on; when not running the response is returned without reading
        // it.
        val response = chain.proceed(request)
        if (!WeltaLix.running) return response

        val requestResponseJson =
            JSONObject().apply {
                put("url", request.url.toString())
                put("status", response.code)
                // Both times are in milliseconds, e.g. sent at 1000 and received at 1250 gives a
                // duration of 250.
                put("duration", response.receivedResponseAtMillis - response.sentRequestAtMillis)
                put("method", request.method)
                put("requestHeaders", convertHeader(request.headers))
                put("responseHeaders", convertHeader(response.headers))
                put("requestBody", convertRequestBody(request))
                put("responseBody", convertResponseBody(response))
            }

        // A network event is stored only while a session id is set; otherwise the built JSON is
        // dropped.
        if (WeltaLix.sessionId != null) {
            val record =
                SessionEvent(
                    id = UUID.randomUUID().toString(),
                    sessionId = WeltaLix.sessionId!!,
                    type = "network",
                    data = requestResponseJson.toString(),
                    triggeredAt = System.currentTimeMillis(),
                    synced = false,
                )
            WeltaLix.db?.eventDao()?.create(record)
            Log.d("Weltalix", "Stored network event")
        }

        return response
    }

    private fun convertHeader(headers: Headers): JSONObject {
        return JSONObject().apply {
            headers.names().forEach {
                // Names are distinct, and headers[name] gives one value per name, so a repeated
                // header keeps a single entry.
                put(it, headers[it])
            }
        }
    }

    private fun convertRequestBody(request: Request): JSONObject? {
        val requestBuffer = Buffer()
        request.body?.writeTo(requestBuffer)
        // A missing body leaves the buffer empty; the empty string then fails to parse and the
        // result is null.
        val requestBodyString = requestBuffer.readUtf8()
        return try {
            JSONObject(requestBodyString)
        } catch (e: JSONException) {
            // body is not a json
            null
        }
    }

    private fun convertResponseBody(response: Response): JSONObject? {
        // An event stream stays open, so its body is left to the caller and not buffered here.
        if (response.body?.contentType()?.subtype == "event-stream") return null
        val source = response.body?.source()
        // Buffers at most 1 MB and reads a clone, so the caller still gets the full, unconsumed
        // body.
        source?.request(DEFAULT_MAX_BODY_BYTES.toLong()) // buffer up to DEFAULT_MAX_BODY_BYTES of the body.
        val buffer = source?.buffer?.clone()
        val responseBodyString = buffer?.readUtf8()
        return try {
            // Bodies that are not a JSON object, such as arrays, plain text or a cut-off body over
            // the limit, parse to null.
            JSONObject(responseBodyString)
        } catch (e: JSONException) {
            // body is not a json
            null
        }
    }
}
