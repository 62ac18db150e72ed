/*
 * Sends one event packet through the Retrofit service and turns every result into an Outcome
 * instead of letting it throw. A 2xx reply with a body is Success; everything else is an Error
 * holding an HttpOutcome.
 */
package app.network.api

import app.api.HttpOutcome
import app.network.headers.PicoApiService
import app.result.Outcome
import com.dormevan.pico.domain.uploader.internal.network.PicoNetworkInterface
import com.dormevan.pico.domain.uploader.internal.network.PicoNetworkInterface.ErrorResponse
import com.dormevan.pico.domain.uploader.internal.network.PicoNetworkInterface.SuccessResponse
import com.dormevan.pico.domain.uploader.internal.network.PicoNetworkInterface_ErrorResponseJsonAdapter
import com.dormevan.pico.domain.uploader.internal.network.entities.PicoNetworkPacket
import com.squareup.moshi.Moshi
import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException

/**
 * [PicoNetworkInterface] over the Retrofit [PicoApiService]: a 2xx reply with a body succeeds;
 * an error status carries its parsed {"message","error_code"} body when it has one.
 */
internal class PicoApiAdapter(private val apiService: PicoApiService) : PicoNetworkInterface {

    /**
     * Parses an error body's JSON into ErrorResponse. It is built once and reused for each failed
     * reply.
     */
    private val errorAdapter = PicoNetworkInterface_ErrorResponseJsonAdapter(Moshi.Builder().build())

    override suspend fun send(packet: PicoNetworkPacket): Outcome<HttpOutcome<ErrorResponse>, SuccessResponse> =
        try {
            val response = apiService.sendEvents(packet)
            val body = response.body()
            when {
                response.isSuccessful && body != null -> Outcome.Success(body)
                // A 2xx reply without a body, such as a 204, counts as an unknown failure.
                response.isSuccessful -> Outcome.Error(HttpOutcome.UnknownFailure())
                else -> {
                    val error = try {
                        // A missing or unparsable error body leaves error null; the status code is
                        // still reported.
                        response.errorBody()?.source()?.let(errorAdapter::fromJson)
                    } catch (e: Exception) {
                        null
                    }
                    Outcome.Error(HttpOutcome.HttpError(response.code(), error))
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the coroutine stops it instead of being turned into an
            // unknown failure.
            throw e
        } catch (e: SocketTimeoutException) {
            // Caught before IOException, which it extends. A timeout is reported as a server
            // failure, and any other I/O error as no connection.
            Outcome.Error(HttpOutcome.ServerFailure())
        } catch (e: IOException) {
            Outcome.Error(HttpOutcome.NoConnection())
        } catch (e: Exception) {
            Outcome.Error(HttpOutcome.UnknownFailure())
        }
}
