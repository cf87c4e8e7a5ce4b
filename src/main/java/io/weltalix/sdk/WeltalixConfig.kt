package io.weltalix.sdk

/**
 * Holds the API key supplied when configuring the SDK.
 */
data class WeltalixConfig(
    val apiKey: String,
)
