/*
 * Room access to session recordings, which pass through two flags, uploaded and then synced, and
 * are only listed once their parent session is synced.
 */
package io.weltalix.sdk.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.weltalix.sdk.entities.SessionRecording

@Dao
internal interface SessionRecordingDao {
    @Insert
    fun create(vararg recording: SessionRecording)

    @Update
    fun update(vararg recording: SessionRecording)

    @Delete
    fun delete(recording: SessionRecording)

    /**
     * Upload candidates are recordings not yet uploaded that belong to a synced session.
     */
    @Query(
        "SELECT r.* FROM sessionrecording r " +
            "INNER JOIN session s ON s.id = r.sessionId " +
            "WHERE r.uploaded = 0 AND s.synced = 1",
    )
    fun getUnuploadedRecordings(): List<SessionRecording>

    /**
     * Lists uploaded recordings not yet synced, so a recording with uploaded = 0 never appears
     * here.
     */
    @Query(
        "SELECT r.* FROM sessionrecording r " +
            "INNER JOIN session s ON s.id = r.sessionId " +
            "WHERE r.synced = 0 AND r.uploaded = 1 AND s.synced = 1",
    )
    fun getUnsyncedRecordings(): List<SessionRecording>
}
