package app.network.interceptor

import app.aaid.RamenConfig
import app.network.BackendEndpoint
import app.network2.NetworkLogger
import app.tracking.BackendConfig

/**
 * Implementation of the [BackendConfig] interface.
 *
 * @property configSource fetch configuration values
 */
internal class RamenDependencies(
    private val configSource: RamenConfig,
    private val isDebug: Boolean,
    private val logger: NetworkLogger,
) : BackendConfig {

    /**
     * A lambda, so the setting is re-read on every call. When it is unset, the config's own debug
     * flag decides, not the isDebug passed in here.
     */
    override val isAnalyticsEnabled: () -> Boolean = {
        configSource.oracleSettings.isAnalyticsEnabled() ?: configSource.isDebug()
    }

    private val ramenConfig = RamenConfigProvider(
        configSource = configSource,
        isDebug = isDebug,
        logger = logger,
    )

    /**
     * Configures the creation of the client, through the following properties
     *
     * @property backendEndpoint backend endpoint configuration
     * @property interceptor any interceptor that needs to be used
     */
    override val ramenConfigProvider: BackendConfig.Provider
        get() = ramenConfig

    /**
     * Implementation of [BackendConfig.Provider] used to configure the client.
     */
    private class RamenConfigProvider(
        private val configSource: RamenConfig,
        private val isDebug: Boolean,
        private val logger: NetworkLogger,
    ) : BackendConfig.Provider {

        /**
         * Resolved once at construction. An endpoint from settings wins; otherwise non-debug
         * builds use Production and debug builds use Staging.
         */
        override val backendEndpoint =
            configSource.oracleSettings.backendEndpoint()
                ?: if (!isDebug) BackendEndpoint.Production else BackendEndpoint.Staging

        override val interceptor: k0.z = ClientInterceptor(logger)
    }
}
