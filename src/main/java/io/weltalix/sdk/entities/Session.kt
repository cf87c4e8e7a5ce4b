/*
 * Room entity stored as one row per session and keyed by id, where duration, userId and synced can
 * change after creation but fps and startedAt cannot.
 */
package io.weltalix.sdk.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Session(
        @PrimaryKey
        val id: String,
        @ColumnInfo
        val fps: Int,
        @ColumnInfo
        var duration: Int,
        @ColumnInfo
        var userId: String,
        @ColumnInfo
        val startedAt: Long,
        @ColumnInfo
        var synced: Boolean
)
