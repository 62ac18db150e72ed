package app.aaid

import app.analytics.Oracle
import app.analytics.OracleConfig
import app.interceptor.InterceptorSource
import app.lifecycle.oracle.LifecycleOracleFlowProvider
import app.log.ActivityLog

public class RamenImpl2(
    private val ramenConfig: RamenConfig,
    override val concierge: ActivityLog,
    override val interceptorProvider: InterceptorSource
) : OracleConfig {
    override val apiKey = ramenConfig.secrets.apiKey

    /**
     * A non-null debugOverride wins; otherwise isDebug decides, e.g. override false with isDebug
     * true gives PRODUCTION.
     */
    override val environment = if (ramenConfig.secrets.debugOverride ?: ramenConfig.isDebug) {
        Oracle.Environment.DEVELOPMENT
    } else {
        Oracle.Environment.PRODUCTION
    }

    override val isEnabled = ramenConfig.secrets.isEnabled

    /**
     * A supplied restore source wins; otherwise settings follow the app lifecycle observer.
     */
    override val settingsObserver = ramenConfig.secrets.restoreEventSource
        ?: LifecycleOracleFlowProvider(observer = ramenConfig.appLifecycleObserver)

    override val idProvider = ramenConfig.appSecretProvider
}
