/*
 * Room entity for one recording of a session, where objectKey may be null and the uploaded and
 * synced flags are separate and can change after creation.
 */
package io.weltalix.sdk.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class SessionRecording(
        @PrimaryKey
        val id: String,
        @ColumnInfo
        val sessionId: String,
        @ColumnInfo
        var objectKey: String?,
        @ColumnInfo
        val startedAt: Long,
        @ColumnInfo
        var uploaded: Boolean,
        @ColumnInfo
        var synced: Boolean
)
