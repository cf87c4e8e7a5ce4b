/*
 * Retrofit interface that PUTs a request body to a full URL passed per call, with a JSON content
 * type.
 */
package io.weltalix.sdk

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Url

interface UploadService {
    @Headers("Content-Type: application/json")
    @PUT
    fun uploadFile(@Url url: String, @Body file: RequestBody): Call<ResponseBody>
}
