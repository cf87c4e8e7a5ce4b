/*
 * Empty abstract base that typed event payloads extend, such as the tap payload.
 */
package io.weltalix.sdk.entities

abstract class SessionEventData
