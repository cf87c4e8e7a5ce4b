/*
 * Pushes locally stored sessions, recordings and events to a backend over HTTP from one background
 * thread. Construction builds a Retrofit client that adds the configured API key header to each
 * request, then starts an endless loop that runs a sync pass every ten seconds. Each pass runs
 * four steps in a fixed order: sessions, one recording file upload, recording metadata, then
 * events. Each step reads pending rows from the database and sends them; only after a successful
 * response does it flag the rows and write them back, so rows that failed are picked up again on a
 * later pass.
 */
package io.weltalix.sdk

import android.content.Context
import android.os.Build
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.weltalix.sdk.dto.EventInput
import io.weltalix.sdk.dto.RecordingInput
import io.weltalix.sdk.dto.SessionData
import io.weltalix.sdk.dto.SessionInput
import io.weltalix.sdk.database.WeltalixDatabase
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SyncManager internal constructor(
    internal val db: WeltalixDatabase,
    private val fileManager: FileManager,
    private val sessionManager: SessionManager,
    private val config: WeltalixConfig,
    private val context: Context
) {
    /**
     * Every call goes through execute(), so requests block the sync thread instead of using
     * callbacks.
     */
    private val apiService: ApiService
    private val s3Uploader: S3Uploader
    /**
     * A single thread keeps passes from overlapping and runs the steps of each pass strictly one
     * after another.
     */
    private val backgroundExecutor: ExecutorService

    /**
     * The upload step runs before the recordings step, so a recording uploaded in this pass
     * already carries its objectKey when its metadata is sent.
     */
    private fun syncDataToServer() {
        syncSession()
        syncRecordingToS3()
        syncRecordings()
        syncEvents()
    }

    private fun syncSession() {
        // The !! on the lookup below depends on this check.
        if (sessionManager.sessionId == null) {
            return
        }
        val sessions = db.sessionDao().getUnsyncedSessions(sessionManager.sessionId!!)
        if (sessions.isEmpty()) return
        Log.d("Weltalix", "Syncing sessions...")
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // The device and app data is built once per pass and shared by every session sent; an
        // empty BASE_OS is reported as "Android".
        val sessionData = SessionData(
            Build.VERSION.BASE_OS.ifEmpty { "Android" },
            Build.VERSION.SDK_INT.toString(),
            Build.MODEL,
            packageInfo.versionName ?: "",
            packageInfo.versionCode.toString(),
            Build.MANUFACTURER,
            VERSION,
            PROVIDER
        )
        // Each session is sent in its own request; a failed response is logged and the loop moves
        // on, but an exception thrown by execute() ends the whole pass.
        for (session in sessions) {
            val sessionInput = SessionInput(
                session.id,
                session.userId,
                sessionManager.deviceId,
                session.fps,
                session.duration,
                session.startedAt,
                sessionData
            )
            Log.d("Weltalix", "Sending request...")
            val response = apiService.createSession(sessionInput).execute()
            Log.d("Weltalix", "Received session response")
            if (response.isSuccessful) {
                session.synced = true
                db.sessionDao().update(session)
                Log.i("Weltalix", "Synced session")
            } else {
                Log.e("Weltalix", "Failed to sync recording. Error code: " + response.code())
            }
        }
    }

    private fun syncRecordingToS3() {
        // Only the first pending recording is handled per pass, so at most one file is uploaded
        // every ten seconds.
        val recording = db.recordingDao().getUnuploadedRecordings().firstOrNull()

        if (recording != null) {
            val binFile = fileManager.getRecordingBinFile(recording.sessionId, recording.id)
            val asnpFile = fileManager.getRecordingAsnpFile(recording.sessionId, recording.id)

            // The asnp file is generated again on each attempt, so a retry after a failed upload
            // sends a freshly built file.
            fileManager.generateAsnpFile(binFile, asnpFile)

            Log.i("Weltalix", "Created asnp file $asnpFile")

            // Each attempt asks the backend for a new signed URL and objectKey; when the body is
            // null, nothing is uploaded and the recording stays pending.
            val signedUrlResponse = apiService.getRecordingSignedUrl().execute()
            signedUrlResponse.body()?.let { result ->
                val signedUrl = result.signedUrl

                Log.i("WeltaLix", "signed url $signedUrl")

                val uploadCall = s3Uploader.upload(signedUrl, asnpFile)

                // The upload runs on the sync thread, so the next pass can't pick the recording and
                // rewrite its file while it is still being sent, and the recordings step that
                // follows in the same pass already sees its objectKey.
                try {
                    val response = uploadCall.execute()
                    if (response.isSuccessful) {
                        // The objectKey is stored only after the upload succeeds, together with
                        // the uploaded flag.
                        recording.objectKey = result.objectKey
                        recording.uploaded = true
                        db.recordingDao().update(recording)

                        Log.i("Weltalix", "Successfully uploaded!")
                    } else {
                        Log.e("Weltalix", "There was an error uploading the file")
                    }
                } catch (e: IOException) {
                    Log.e("Weltalix", "Failed to upload the file")
                }
            }
        }
    }

    private fun syncRecordings() {
        val recordings = db.recordingDao().getUnsyncedRecordings()
        if (recordings.isEmpty()) return
        Log.d("Weltalix", "Syncing recordings...")
        // All unsynced recordings go in one request, so they are flagged together on success and
        // none are flagged on failure.
        val recordingsInput = recordings.map { recording ->
            RecordingInput(
                recording.id,
                recording.sessionId,
                recording.objectKey,
                recording.startedAt
            )
        }
        val response = apiService.createRecordings(recordingsInput).execute()
        if (response.isSuccessful) {
            for (recording in recordings) {
                recording.synced = true
                db.recordingDao().update(recording)
            }
            Log.i("Weltalix", "Synced recording")
        } else {
            Log.e("Weltalix", "Failed to sync recording. Error code: " + response.code())
        }
    }

    private fun syncEvents() {
        val events = db.eventDao().getUnsyncedEvents()
        if (events.isEmpty()) return
        Log.d("Weltalix", "Syncing events...")
        val jsonParser = JsonParser()
        val eventsInput = events.map { event ->
            val jsonData = jsonParser.parse(event.data) as JsonObject
            EventInput(event.id, event.sessionId, event.type, jsonData, event.triggeredAt)
        }
        // The event batch is all or nothing in the same way as the recordings batch.
        val response = apiService.createEvents(eventsInput).execute()
        if (response.isSuccessful) {
            for (event in events) {
                event.synced = true
                db.eventDao().update(event)
            }
            Log.i("Weltalix", "Synced events")
        } else {
            Log.e("Weltalix", "Failed to sync events. Error code: " + response.code())
        }
    }

    companion object {
        /**
         * Both constants are sent with every session to identify the SDK build and client type.
         */
        private const val VERSION: String = "0.0.4"
        private const val PROVIDER: String = "weltalix.kotlin"
    }

    init {
        val httpClient = OkHttpClient.Builder()

        // header() replaces any existing value of this name, so each request carries exactly one
        // API key.
        httpClient.addInterceptor { chain ->
            val original = chain.request()
            val requestBuilder = original.newBuilder()
                .header("weltalix-api-key", config.apiKey)
            val request = requestBuilder.build()
            chain.proceed(request)
        }

        val client = httpClient.build()
        var baseUrl = config.apiUrl

        // The dev flag from resources overrides the configured API URL.
        if (context.resources.getBoolean(R.bool.weltalix_enable_dev)) {
            baseUrl = "https://sdk.dev.vendor.example/"
        }

        // Retrofit rejects a base URL whose path does not end in "/", which would make
        // construction throw.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        apiService = retrofit.create(ApiService::class.java)
        s3Uploader = S3Uploader()
        backgroundExecutor = Executors.newSingleThreadExecutor()
        // Push pending data to the backend every 10 seconds
        backgroundExecutor.execute {
            // A pass that fails, e.g. on an unreachable backend, is logged; what it did not sync
            // stays unsynced and is retried on the next pass.
            while (true) {
                try {
                    syncDataToServer()
                } catch (e: Exception) {
                    Log.e("Weltalix", "Sync pass failed", e)
                }
                // The sleep starts after a pass ends, so passes are ten seconds plus the pass
                // duration apart.
                Thread.sleep(10_000)
            }
        }
    }
}
