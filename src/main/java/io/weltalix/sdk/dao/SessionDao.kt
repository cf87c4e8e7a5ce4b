/*
 * Room queries that create, update, delete and look up stored sessions, and list sessions whose
 * synced flag is still 0.
 */
package io.weltalix.sdk.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import io.weltalix.sdk.entities.Session

@Dao
internal interface SessionDao {
    @Insert
    fun create(vararg session: Session)

    @Update
    fun update(vararg session: Session)

    @Delete
    fun delete(session: Session)

    @Query("SELECT * FROM session WHERE id = :id")
    fun getSession(id: String): Session

    /**
     * Leaves out the row with the given id, so every other unsynced session is returned but that
     * one is not.
     */
    @Query("SELECT * FROM session WHERE synced = 0 AND id != :excludingCurrentSessionId")
    fun getUnsyncedSessions(excludingCurrentSessionId: String): List<Session>
}
