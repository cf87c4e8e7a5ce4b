/*
 * Declares the Retrofit endpoints for posting a session, lists of recordings and lists of events,
 * and for fetching a signed URL for recordings. Each method returns a Call that runs only once the
 * caller executes or enqueues it.
 */
package io.weltalix.sdk

import io.weltalix.sdk.dto.EventInput
import io.weltalix.sdk.dto.RecordingInput
import io.weltalix.sdk.dto.RecordingSignedUrlResponse
import io.weltalix.sdk.dto.SessionInput
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

internal interface ApiService {

    @POST("/sessions")
    fun createSession(@Body session: SessionInput): Call<ResponseBody>

    /**
     * Takes a whole list, so many recordings go out in one request body.
     */
    @POST("/recordings")
    fun createRecordings(@Body recordings: List<RecordingInput>): Call<ResponseBody>

    @POST("/events")
    fun createEvents(@Body events: List<EventInput>): Call<ResponseBody>

    @GET("/recordings/signed-url")
    fun getRecordingSignedUrl(): Call<RecordingSignedUrlResponse>

}
