/*
 * Retrofit interface that posts one JSON body to the development server's session endpoint.
 */
package io.weltalix.sdk

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface DevLiveService {
    @Headers("Content-Type: application/json")
    @POST("/api/session")
    fun sendView(@Body body: RequestBody): Call<ResponseBody>
}
