/*
 * Recording fields where objectKey is nullable and mutable, so it can be set after construction.
 */
package io.weltalix.sdk.dto

internal data class RecordingInput(
    val id: String,
    val sessionId: String,
    var objectKey: String?,
    val startedAt: Long,
)
