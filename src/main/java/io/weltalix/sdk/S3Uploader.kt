/*
 * Builds a Retrofit upload request for a file and returns it unexecuted, so the caller must
 * execute or enqueue the Call.
 */
package io.weltalix.sdk

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit

class S3Uploader {
    private val uploadService = Retrofit.Builder()
        .baseUrl("https://google.com/")
        .build()
        .create(UploadService::class.java)

    fun upload(url: String, file: File): Call<ResponseBody> {
        val body = RequestBody.create("*/*".toMediaTypeOrNull(), file)
        return uploadService.uploadFile(url, body)
    }
}
