package app.config

import app.network.BackendEndpoint
import kotlinx.coroutines.flow.StateFlow
import okhttp3.Cache
import okhttp3.Interceptor

/**
 * Where and how the Pico client uploads (app/network/PicoNetwork.kt, PicoHeaderInterceptor).
 */
interface BackendConfig {
    val network: Network

    /** Sent as the Pico-Tester header. */
    val tester: StateFlow<Boolean>

    /**
     * tester is a StateFlow and can change while the client runs; these network values are plain
     * properties.
     */
    interface Network {
        val endpoint: BackendEndpoint

        /** Added to the client after the gzip interceptor. */
        val interceptor: Interceptor

        /** An optional HTTP cache for the client. */
        val clientSettingProvider: () -> Cache?
    }
}
