/*
 * Event categories whose constants are lowercase, so their name() strings are lowercase too.
 */
package io.weltalix.sdk.entities

enum class SessionEventType {
    tap,
    rage,
    keyboard,
    scroll,
    nav,
    state,
    network,
    custom
}
