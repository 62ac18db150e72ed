/*
 * Sets up the Adjust SDK from an AdjustConfig2 and feeds it app lifecycle events. It also reports
 * initialisation to analytics and exposes the Adjust device id as an IdProvider. start builds the
 * config, adds session parameters, registers this provider, and only then calls Adjust.onCreate.
 * Lifecycle forwarding and the analytics event run on this class's Default-dispatcher scope.
 */
package app.setup.adjust

import android.content.Context
import android.util.Log
import app.cache.provider.IdProvider
import app.extensions.trackEvent
import app.result.Outcome
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.dormevan.concierge.domain.entities.Id
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class AdjustImpl(
    context: Context,
    config: AdjustConfig2,
) : AdjustBackend, IdProvider {
    /**
     * SupervisorJob keeps a failure in the analytics launch from cancelling the lifecycle
     * collection, and the reverse.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    private val config: AdjustConfig2
    private val context: Context

    init {
        this.context = context
        this.config = config
    }

    override fun start() {
        val adjustConfig = AdjustConfig(this.context, config.appToken, config.environment.id)

        // "tester" is "true" only for SANDBOX and "false" for PRODUCTION.
        val formattedAsTrue = if (config.environment == Environment.SANDBOX) "true" else "false"
        config.appSecret.run {
            adjustConfig.setAppSecret(
                id,
                info1,
                info2,
                info3,
                info4
            )
        }

        Adjust.addSessionCallbackParameter("tester", formattedAsTrue)

        // runBlocking holds the calling thread until the lookup returns, so the backup id
        // parameter is in place before Adjust.onCreate runs.
        runBlocking {
            config.concierge.getInternalId(Id.Predefined.Internal.BackupPersistentId::class).let { outcome ->
                if (outcome is Outcome.Error) {

                } else if (outcome is Outcome.Success) {
                    // Only a successful lookup adds this parameter, and the cast expects the
                    // requested BackupPersistentId type.
                    Adjust.addSessionCallbackParameter(
                        "device_persistent_backup_id",
                        (outcome.value as Id.Predefined.Internal.BackupPersistentId).value
                    )
                }
            }
        }

        config.concierge.registerIdProvider(this)
        Adjust.onCreate(adjustConfig)
        // Each ON_RESUME or ON_PAUSE is forwarded to Adjust for as long as the scope's job lives.
        config.events.events.onEach {
            when (it) {
                LifecycleSource.LifecycleEvent.ON_RESUME -> Adjust.onResume()
                LifecycleSource.LifecycleEvent.ON_PAUSE -> Adjust.onPause()
            }
        }.launchIn(scope)

        scope.launch {
            config.pico.trackEvent(
                "AdjustInitialised", mapOf(
                    "initialised" to true,
                    "environment" to config.environment.id,
                )
            )
        }
    }

    /**
     * Returns one "adid" entry, or an empty set while getAdid is null.
     */
    override suspend fun fetchIds(): Set<Id.CustomId> =
        Adjust.getAdid()?.let { setOf(Id.CustomId("adid", it)) } ?: setOf()

    override fun updatePushToken(token: String) {
        Adjust.setPushToken(token, context)
        Log.d("Adjust", "adjust updated with new FCM token")
    }
}
