/*
 * Pairs a storage object key with the signed URL returned for it.
 */
package io.weltalix.sdk.dto

internal data class RecordingSignedUrlResponse(
    val objectKey: String,
    val signedUrl: String,
)
