package io.weltalix.sdk

/**
 * Holds the API key supplied when configuring the SDK, the backend's base URL, and the dev live
 * server's base URL (null leaves dev live off).
 */
data class WeltalixConfig(
    val apiKey: String,
    val apiUrl: String = "https://sdk.vendor.example/",
    val devLiveUrl: String? = null,
)
