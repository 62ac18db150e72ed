/*
 * Contract for handling incoming push messages, uploading tokens and exposing an activity log.
 */
package app.messaging

import app.log.ActivityLog
import com.google.firebase.messaging.RemoteMessage

interface FcmClient {
    suspend fun handleMessage(message: RemoteMessage)
    suspend fun uploadToken(token: String)
    val concierge: ActivityLog
}
