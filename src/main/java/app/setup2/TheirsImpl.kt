package app.setup2

import android.content.Context
import app.aaid.RamenFactory
import app.setup.adjust.AdjustBackend
import app.setup.adjust.AdjustImpl
import app.setup2.attribution.AttributionBackend
import app.setup2.attribution.AttributionBackendImpl
import app.messaging.FirebaseFcm
import app.messaging.Tracker
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TheirsImpl(context: Context, private val config: Marker) : Bootstrap {
    override val tracker: Tracker?
    internal val adjust: AdjustBackend?
    private val attribution: AttributionBackend?

    init {
        // The cast throws ClassCastException unless config also implements RamenFactory.
        val factory = config as RamenFactory
        // No Adjust config (Adjust disabled) means no Adjust and no decrypted token or secret.
        adjust = factory.adjustConfig?.let { adjustConfig ->
            AdjustImpl(
                context = context,
                config = adjustConfig,
            )
        }
        // Null when the app has no Firebase options, then there is no push tracker either.
        val firebase = FirebaseApp.initializeApp(context)
        // Tracker and attribution are built only when their flags are enabled, otherwise null.
        tracker = if (firebase != null && factory.setupReporter.isEnabled) FirebaseFcm(context, factory.setupReporter)
        else null
        attribution = if (factory.setupFlags.enabled) AttributionBackendImpl(context)
        else null

        // Registers this as the global Bootstrap as soon as construction finishes, before start
        // runs.
        Bootstrap.current = this
    }

    /**
     * Adjust must start before push tokens arrive, so the SDK is created before it gets
     * updatePushToken.
     */
    override fun start() {
        adjust?.start()

        // GlobalScope is never cancelled, so token collection lasts as long as the process.
        tracker?.let { tracker -> GlobalScope.launch { TrackerSetupCoroutine(tracker, this@TheirsImpl).setup() } }
    }
}
