package app.setup2

import android.content.Context
import app.aaid.RamenFactory
import app.setup.adjust.AdjustBackend
import app.setup.adjust.AdjustImpl
import app.setup2.attribution.AttributionBackend
import app.setup2.attribution.AttributionBackendImpl
import app.setup2.tracker.Tracker
import app.setup2.tracker.TrackerImpl
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TheirsImpl(context: Context, private val config: Marker) : Bootstrap {
    override val tracker: Tracker?
    internal val adjust: AdjustBackend?
    private val attribution: AttributionBackend?

    init {
        // The cast throws ClassCastException unless config also implements RamenFactory.
        val factory = config as RamenFactory
        adjust = AdjustImpl(
            context = context,
            config = factory.adjustConfig(),
        )
        b.d.d.c.e(context)
        // Tracker and attribution are built only when their flags are enabled, otherwise null.
        tracker = if (factory.reporter().enabled) TrackerImpl(context, factory.reporter())
        else null
        attribution = if (factory.flags().enabled) AttributionBackendImpl(context)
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
