package io.weltalix.sdk

import android.content.Context
import android.provider.Settings
import io.weltalix.sdk.dao.SessionDao
import io.weltalix.sdk.database.WeltalixDatabase
import io.weltalix.sdk.entities.Session
import java.util.UUID

/**
 * The fps value is stored as the fps of every session this manager creates.
 */
class SessionManager internal constructor(private val db: WeltalixDatabase, context: Context, private val fps: Int) {
    var sessionId: String? = null
    // No user management, so the user ID defaults to the Android ID
    val deviceId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    /**
     * This can be reassigned. Only sessions created after the change use the new value.
     */
    var userId: String = deviceId

    fun start() {

    }

    fun stop() {

    }

    /**
     * Each call replaces sessionId, so taps recorded afterwards belong to the new session. The new
     * session starts with duration 0.
     */
    fun createSession() {
        val sessionId: String = UUID.randomUUID().toString()
        this.sessionId = sessionId
        db.sessionDao().create(Session(
            id = sessionId,
            fps = fps, duration = 0, userId = userId,
            startedAt = System.currentTimeMillis(), synced = false))
    }

}
