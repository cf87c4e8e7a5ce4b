/*
 * Tap event payload holding x and y as Long values.
 */
package io.weltalix.sdk.entities

data class SessionTapEventData(
    val x: Long,
    val y: Long,
) : SessionEventData()
