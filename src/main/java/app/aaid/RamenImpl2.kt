/*
 * Builds the oracle configuration from RamenConfig. The API key, enabled flag, environment and
 * settings observer are read once, at construction. It uses no HTTP cache, the shared app.json
 * moshi instance, and whatever interceptor provider the caller passed in, possibly null.
 */
package app.aaid

import app.analytics.Oracle
import app.analytics.OracleConfig
import app.lifecycle.oracle.LifecycleOracleFlowProvider
import app.log.ActivityLog
import app.network2.InterceptorProvider
import okhttp3.Cache

public class RamenImpl2(
    private val ramenConfig: RamenConfig,
    override val concierge: ActivityLog,
    override val interceptorProvider: InterceptorProvider?
) : OracleConfig {
    override val apiKey = ramenConfig.secrets.apiKey

    override val cache: Cache? = null

    override val moshi = app.json.moshi

    /**
     * debugOverride=false gives PRODUCTION even in a debug build, while null lets isDebug choose
     * DEVELOPMENT.
     */
    override val environment = if (ramenConfig.secrets.debugOverride ?: ramenConfig.isDebug) {
        Oracle.Environment.DEVELOPMENT
    } else {
        Oracle.Environment.PRODUCTION
    }

    override val isEnabled = ramenConfig.secrets.isEnabled

    /**
     * Without a restore event source, settings refreshes follow the config's app lifecycle
     * observer.
     */
    override val settingsObserver = ramenConfig.secrets.restoreEventSource
        ?: LifecycleOracleFlowProvider(appLifecycleObserver = ramenConfig.appLifecycleObserver)

    /**
     * Hands over the provider itself, so the secret is produced only when the oracle invokes it.
     */
    override val bspIdProvider = ramenConfig.appSecretProvider
}
