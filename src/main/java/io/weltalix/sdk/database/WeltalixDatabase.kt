/*
 * Room database holding the session, recording and event tables at schema version 1, with one DAO
 * accessor for each table.
 */
package io.weltalix.sdk.database

import androidx.room.Database
import androidx.room.RoomDatabase
import io.weltalix.sdk.dao.SessionDao
import io.weltalix.sdk.dao.SessionEventDao
import io.weltalix.sdk.dao.SessionRecordingDao
import io.weltalix.sdk.entities.Session
import io.weltalix.sdk.entities.SessionEvent
import io.weltalix.sdk.entities.SessionRecording

/**
 * Changing any entity's columns means raising version, and existing data then needs a Room
 * migration or a destructive fallback.
 */
@Database(entities = [Session::class, SessionRecording::class, SessionEvent::class], version = 1)
internal abstract class WeltalixDatabase : RoomDatabase() {
    abstract fun sessionDao(): SessionDao
    abstract fun recordingDao(): SessionRecordingDao
    abstract fun eventDao(): SessionEventDao
}
