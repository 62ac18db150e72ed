/*
 * Gathers push-messaging identifiers and reports them as an IdProvider. Construction starts an
 * asynchronous instance-id lookup, registers this object with the client's activity log and
 * enables a messaging service component. Tokens reach pushTokens through tokenUploadCoroutine.
 * fetchIds later reads the latest token and the current instance id.
 */
package app.messaging

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import app.cache.provider.IdProvider
import com.dormevan.concierge.domain.entities.Id
import com.google.firebase.iid.FirebaseInstanceId
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

class FirebaseFcm(
    private val context: Context,
    internal val config: FcmClient,
) : IdProvider, Tracker {
    /**
     * Conflated, so it keeps only the newest token, and it stays empty until a first token is
     * sent.
     */
    override val pushTokens = ConflatedBroadcastChannel<String>()

    init {
        // The listener runs only on success, so a failed lookup leaves pushTokens empty.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(TokenListener(this))
        config.concierge.registerIdProvider(this)
        val component = ComponentName(
            context.packageName,
            "com.dormevan.theirs.firebasecloudmessaging.BSFirebaseMessagingService"
        )
        // enables the messaging service component
        context.packageManager.setComponentEnabledSetting(
            component,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    override val fcmClient get() = config

    /**
     * Builds a fresh set on each call. The push token is added only once one has arrived, while
     * the instance id is read every time.
     */
    override suspend fun fetchIds(): Set<Id.CustomId> = mutableSetOf<Id.CustomId>().apply {
        pushTokens.valueOrNull?.let { add(Id.CustomId("push_token", it)) }
        add(
            Id.CustomId(
                "firebase_instance_id",
                FirebaseInstanceId.getInstance().id
            )
        )
    }
}
