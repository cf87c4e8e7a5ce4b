/*
 * Room access to stored session events, where whether an event can be picked up depends on its
 * parent session's synced flag.
 */
package io.weltalix.sdk.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.weltalix.sdk.entities.SessionEvent

@Dao
internal interface SessionEventDao {
    @Insert
    fun create(vararg event: SessionEvent)

    @Update
    fun update(vararg event: SessionEvent)

    @Delete
    fun delete(event: SessionEvent)

    /**
     * The inner join drops events with no matching session row, so only unsynced events whose
     * session is already synced come back.
     */
    @Query(
        "SELECT e.* FROM sessionevent e " +
            "INNER JOIN session s ON s.id = e.sessionId " +
            "WHERE e.synced = 0 AND s.synced = 1",
    )
    fun getUnsyncedEvents(): List<SessionEvent>
}
