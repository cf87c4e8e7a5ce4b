/*
 * Room entity for one session event, tied to its session only through the sessionId string, with
 * type and data kept as plain strings and synced as its only mutable field.
 */
package io.weltalix.sdk.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class SessionEvent(
        @PrimaryKey
        val id: String,
        @ColumnInfo
        val sessionId: String,
        @ColumnInfo
        val type: String,
        @ColumnInfo
        val data: String,
        @ColumnInfo
        val triggeredAt: Long,
        @ColumnInfo
        var synced: Boolean
)
