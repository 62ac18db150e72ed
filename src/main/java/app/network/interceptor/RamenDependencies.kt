package app.network.interceptor

import app.aaid.RamenConfig
import app.config.BackendConfig
import app.network.BackendEndpoint
import app.sesame.Sesame as NetworkLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.Cache
import okhttp3.Interceptor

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
     * Read once, when built. When the settings give no override, the config's own debug flag
     * decides, not the isDebug passed in here.
     */
    override val tester: StateFlow<Boolean> =
        MutableStateFlow(configSource.oracleSettings.enabledOverride ?: configSource.isDebug)

    private val ramenConfig = RamenConfigProvider(
        configSource = configSource,
        isDebug = isDebug,
        logger = logger,
    )

    /**
     * Configures the creation of the client, through the following properties
     *
     * @property endpoint backend endpoint configuration
     * @property interceptor any interceptor that needs to be used
     */
    override val network: BackendConfig.Network
        get() = ramenConfig

    /**
     * Implementation of [BackendConfig.Network] used to configure the client.
     */
    private class RamenConfigProvider(
        private val configSource: RamenConfig,
        private val isDebug: Boolean,
        private val logger: NetworkLogger,
    ) : BackendConfig.Network {

        /**
         * Resolved once at construction. An endpoint from settings wins; otherwise non-debug
         * builds use Production and debug builds use Staging.
         */
        override val endpoint =
            configSource.oracleSettings.backendEndpoint
                ?: if (!isDebug) BackendEndpoint.Production else BackendEndpoint.Staging

        override val interceptor: Interceptor = ClientInterceptor(logger)

        override val clientSettingProvider: () -> Cache? = { null }
    }
}
