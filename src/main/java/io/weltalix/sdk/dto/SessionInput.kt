/*
 * Immutable session payload with identifiers, timing fields and recorded data, visible only inside
 * this module.
 */
package io.weltalix.sdk.dto

internal data class SessionInput(
    val sessionId: String,
    val userIdentifier: String,
    val deviceId: String,
    val fps: Int,
    val duration: Int,
    val startedAt: Long,
    val data: SessionData
)
