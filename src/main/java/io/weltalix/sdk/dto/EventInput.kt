/*
 * Event record with its session id, type, JSON payload and trigger time.
 */
package io.weltalix.sdk.dto

import com.google.gson.JsonObject

internal data class EventInput(
    val id: String,
    val sessionId: String,
    val type: String,
    val data: JsonObject,
    val triggeredAt: Long,
)
