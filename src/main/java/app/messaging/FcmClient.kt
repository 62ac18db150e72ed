package app.messaging

import app.log.ActivityLog
import b.d.d.w.t

interface FcmClient {
    suspend fun handleMessage(message: t)
    suspend fun uploadToken(token: String)
    /**
     * Activity log that id providers such as FirebaseFcm register with.
     */
    val concierge: ActivityLog
}
