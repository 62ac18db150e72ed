package app.network.headers

import com.dormevan.pico.domain.uploader.internal.network.PicoNetworkInterface
import com.dormevan.pico.domain.uploader.internal.network.entities.PicoNetworkPacket
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Pico's upload call on the Pico base URL.
 */
internal interface PicoApiService {

    /**
     * Relative path, resolved against the Retrofit base URL; non-2xx replies come back as a
     * Response, not as exceptions.
     */
    @POST("v1/events")
    suspend fun sendEvents(@Body packet: PicoNetworkPacket): retrofit2.Response<PicoNetworkInterface.SuccessResponse>

    /**
     * The last interceptor of the client: the upload speaks JSON both ways.
     */
    object DefaultInterceptor : Interceptor {
        // header() replaces any Accept value set earlier in the chain.
        override fun intercept(chain: Interceptor.Chain): Response =
            chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build())
    }
}
