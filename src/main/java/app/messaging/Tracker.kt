/*
 * Exposes a push-token stream together with the client that handles those tokens.
 */
package app.messaging

import kotlinx.coroutines.channels.ConflatedBroadcastChannel

interface Tracker {
    val pushTokens: ConflatedBroadcastChannel<String>
    val fcmClient: FcmClient
}
