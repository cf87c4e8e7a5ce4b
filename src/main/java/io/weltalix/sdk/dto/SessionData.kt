/*
 * Non-null strings that describe the device, operating system, app and SDK for a session.
 */
package io.weltalix.sdk.dto

internal data class SessionData(
    val os: String,
    val osVersion: String,
    val model: String,
    val appVersion: String,
    val appBuild: String,
    val manufacturer: String,
    val sdkVersion: String,
    val sdkName: String,
)
