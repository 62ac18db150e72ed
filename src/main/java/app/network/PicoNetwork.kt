/*
 * Declares the contract for uploading a batch of events and a factory that wires it to HTTP. The
 * factory builds an OkHttp client with four interceptors and an optional cache. It puts a Retrofit
 * service on the configured endpoint URL with a Moshi JSON converter, then wraps that service in
 * PicoApiAdapter and RetrofitNetworkClient. Every createNetwork call builds a new client,
 * converter and service, and shares nothing with earlier calls.
 */
package app.network

import app.config.BackendConfig
import app.config.IdsConfig
import app.http.gzip.GzipInterceptor
import app.network.api.PicoApiAdapter
import app.network.headers.PicoApiService
import app.network.headers.PicoHeaderInterceptor
import app.network.internal.RetrofitNetworkClient
import app.result.Outcome
import com.dormevan.pico.domain.entities.network.PicoNetworkEvent
import com.dormevan.pico.domain.uploader.internal.network.retrofit.BS_NUMBER_JSON_SERIALIZATION_ADAPTER
import com.dormevan.pico.domain.uploader.internal.network.retrofit.PicoNetworkUserAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

public interface PicoNetwork {

    suspend fun uploadEvents(events: List<PicoNetworkEvent>): Outcome<Result, Unit>

    sealed class Result {
        object Success : Result()
        object Failure : Result()
    }

    public object PicoNetworkFactory {
        public fun createNetwork(
            picoIdsConfig: IdsConfig,
            picoBackendConfig: BackendConfig,
        ): PicoNetwork {
            val compressionInterceptor = GzipInterceptor()
            val headerInterceptor = PicoHeaderInterceptor(picoBackendConfig, picoIdsConfig)
            val clientBuilder = OkHttpClient.Builder()
            // OkHttp runs application interceptors in the order they were added on the outgoing
            // request and in reverse order on the response, so reordering these calls changes
            // which interceptor sees which headers and body.
            clientBuilder.addInterceptor(compressionInterceptor)
            clientBuilder.addInterceptor(picoBackendConfig.network.interceptor)
            clientBuilder.addInterceptor(headerInterceptor)
            clientBuilder.addInterceptor(PicoApiService.DefaultInterceptor)
            // Optional client setting supplied by the backend configuration
            val clientSetting: Cache? = picoBackendConfig.network.clientSettingProvider()
            // The HTTP cache is set only when the provider returns one; on null the client has no
            // cache.
            if (clientSetting != null) {
                clientBuilder.cache(clientSetting)
            }
            val client = clientBuilder.build()
            // Retrofit's baseUrl throws IllegalArgumentException if the endpoint URL cannot be
            // parsed, so a malformed Custom URL fails here, at creation.
            val apiService = Retrofit.Builder()
                .baseUrl(picoBackendConfig.network.endpoint.url)
                .client(client)
                .addConverterFactory(
                    MoshiConverterFactory.create(
                        Moshi.Builder()
                            .add(BS_NUMBER_JSON_SERIALIZATION_ADAPTER)
                            .add(PicoNetworkUserAdapter())
                            .add(KotlinJsonAdapterFactory())
                            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                            .build()
                    ).asLenient().withNullSerialization()
                )
                .build()
                .create(PicoApiService::class.java)
            return RetrofitNetworkClient(
                picoNetworkInterface = PicoApiAdapter(apiService),
                nowSupplier = { Date() },
            )
        }
    }
}
