/*
 * Checks how sessions from an earlier launch are synced to the backend. Each sync test first
 * writes, through its own Room instance, what a previous launch would have left, then starts the
 * SDK and inspects BackendStandIn and the database. The fixed port lets the backend come up after
 * the SDK has already failed against it. The DAO test fixes the order sync relies on: a session
 * before its events and recordings, and an upload before its recording is synced.
 */
package io.weltalix.sdk

import androidx.room.Room
import io.weltalix.sdk.database.WeltalixDatabase
import io.weltalix.sdk.entities.Session
import io.weltalix.sdk.entities.SessionEvent
import io.weltalix.sdk.entities.SessionRecording
import io.weltalix.stubs.BackendStandIn
import java.io.File
import java.net.ServerSocket
import java.util.zip.Inflater
import java.util.zip.InflaterInputStream
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import unnamed.frame

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Opening and closing a socket on port 0 finds a port that was free a moment ago;
     * BackendStandIn binds it later.
     */
    private val port = ServerSocket(0).use { it.localPort }
    private lateinit var backend: BackendStandIn
    private lateinit var earlierSession: String
    private lateinit var binFile: File

    @After
    fun stopBackend() {
        if (::backend.isInitialized) backend.stop()
    }

    /** What an earlier launch left: a session with a recording (rows and .bin file) and a tap. */
    private fun earlierLaunch() {
        launchActivity()
        // This is the same database name the SDK uses, so the rows written here are what the SDK
        // finds on its next start.
        val db = Room.databaseBuilder(app, WeltalixDatabase::class.java, "weltalix").allowMainThreadQueries().build()
        val sessionManager = SessionManager(db, app, WeltaLix.FPS).apply { createSession() }
        earlierSession = sessionManager.sessionId!!
        binFile = FileManager(app.filesDir).getRecordingBinFile(earlierSession, "recording-1")
        // Writes thirty length-delimited frames whose refs run 0,0,0,1,1,1 … 9,9,9; the uploaded
        // bytes are later compared with this file.
        binFile.outputStream().use { out -> repeat(30) { frame { ref = it / 3 }.writeDelimitedTo(out) } }
        db.recordingDao().create(SessionRecording("recording-1", earlierSession, null, 1L, false, false))
        db.eventDao().create(SessionEvent("event-1", earlierSession, "tap", """{"x":1,"y":2,"view":"Unknown"}""", 2L, false))
        // Closed so that the SDK opens the file with its own connection.
        db.close()
    }

    private fun start(apiKey: String) {
        // The backend accepts only test-key, so any other apiKey is answered 401 on every API
        // route.
        backend = BackendStandIn("test-key", port).start()
        WeltaLix.start(launchActivity(), WeltalixConfig(apiKey, backend.url))
    }

    @Test
    fun theNextLaunchSendsTheEarlierSessionItsUploadedRecordingAndItsEvents() {
        earlierLaunch()
        // The backend is not up yet: the first pass fails, and the next one sends everything,
        // the upload done before the recordings step.
        WeltaLix.start(launchActivity(), WeltalixConfig("test-key", "http://127.0.0.1:$port/"))
        // Waits for a logged failure naming this port, which shows that the first pass ran and
        // found nothing listening.
        waitFor(10) { ShadowLog.getLogsForTag("Weltalix").any { ":$port" in it.throwable?.message.orEmpty() } }
        backend = BackendStandIn("test-key", port).start()
        val db = WeltaLix.db!!
        // rows() gives every column as a string, so a synced flag of 1 reads as "1".
        waitFor(15) { db.rows("SELECT synced FROM sessionevent WHERE id = ?", "event-1") == listOf(listOf("1")) }

        val session = backend.sessions.single()
        assertEquals(earlierSession, session["sessionId"].asString)
        assertEquals("device-1", session["deviceId"].asString)
        assertEquals("0.0.4", session["data"].asJsonObject["appVersion"].asString)
        val event = backend.events.single()
        assertEquals("event-1", event["id"].asString)
        assertEquals(2, event["data"].asJsonObject["y"].asInt)
        val recording = backend.recordings.single()
        val upload = backend.uploads[recording["objectKey"].asString]!!
        // The upload is an eight-byte header followed by raw deflate data, which Inflater(true)
        // reads without a zlib header; once inflated, it must equal the .bin file byte for byte.
        assertArrayEquals("ASNP".toByteArray() + byteArrayOf(1, 0, 8, 0), upload.copyOf(8))
        val inflated = InflaterInputStream(upload.inputStream(8, upload.size - 8), Inflater(true)).readBytes()
        assertArrayEquals(binFile.readBytes(), inflated)

        assertTrue(db.sessionDao().getSession(earlierSession).synced)
        // The session running now stays unsynced; only the earlier one is sent.
        assertFalse(db.sessionDao().getSession(WeltaLix.sessionId!!).synced)
        assertEquals(listOf(listOf("1", "1")), db.rows("SELECT uploaded, synced FROM sessionrecording WHERE id = ?", "recording-1"))
    }

    @Test
    fun nothingIsMarkedSyncedWhileTheBackendRefuses() {
        earlierLaunch()
        start("revoked-key")
        // Gives the sync pass time to run against the 401 answers; no upload arrives because even
        // the signed-url route needs the key.
        Thread.sleep(2000)

        assertTrue(backend.sessions.isEmpty() && backend.uploads.isEmpty())
        val db = WeltaLix.db!!
        assertFalse(db.sessionDao().getSession(earlierSession).synced)
        assertEquals(listOf(listOf("0")), db.rows("SELECT synced FROM sessionevent WHERE id = ?", "event-1"))
    }

    @Test
    fun onlyFinishedSessionsAreSyncedAndTheirEventsAndRecordingsOnlyAfterThem() {
        val db = Room.inMemoryDatabaseBuilder(app, WeltalixDatabase::class.java).allowMainThreadQueries().build()
        val finished = Session("finished", 10, 3, "user", 1L, false)
        db.sessionDao().create(finished, Session("current", 10, 0, "user", 2L, false))
        db.eventDao().create(SessionEvent("event", "finished", "tap", "{}", 1L, false))
        db.recordingDao().create(SessionRecording("recording", "finished", null, 1L, false, false))

        // The id passed is the session to leave out, so only "finished" is returned.
        assertEquals(listOf("finished"), db.sessionDao().getUnsyncedSessions("current").map { it.id })
        // Events and recordings of a session that is not yet synced are held back.
        assertTrue(db.eventDao().getUnsyncedEvents().isEmpty())
        assertTrue(db.recordingDao().getUnuploadedRecordings().isEmpty())
        db.sessionDao().update(finished.copy(synced = true))
        assertEquals(listOf("event"), db.eventDao().getUnsyncedEvents().map { it.id })
        assertEquals(listOf("recording"), db.recordingDao().getUnuploadedRecordings().map { it.id })
        // The recording has not been uploaded yet, so it is not yet listed as one to sync.
        assertTrue(db.recordingDao().getUnsyncedRecordings().isEmpty())
        db.close()
    }
}
