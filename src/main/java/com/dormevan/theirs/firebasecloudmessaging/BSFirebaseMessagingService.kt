package com.dormevan.theirs.firebasecloudmessaging

import android.util.Log
import app.setup2.Bootstrap
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BSFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: ${remoteMessage.from}")

        Log.d(TAG, "Message data payload: " + remoteMessage.data)

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.body}")
        }

        // The receiver runs on the main thread; when the tracker is null, the
        // message is dropped.
        GlobalScope.launch(Dispatchers.Main) {
            Bootstrap.current.tracker?.fcmClient?.handleMessage(remoteMessage)
        }
    }

    // Forwards the refreshed token to the tracker's token channel.
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")

        GlobalScope.launch {
            // send may suspend until the channel accepts the token; nothing is sent if the tracker
            // is null.
            Bootstrap.current.tracker?.pushTokens?.send(token)
        }
    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }
}
