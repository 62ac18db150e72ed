package app.network.internal

import app.network.PicoNetwork
import app.result.Outcome
import com.dormevan.pico.domain.entities.network.PicoNetworkEvent
import com.dormevan.pico.domain.uploader.internal.network.PicoNetworkInterface
import com.dormevan.pico.domain.uploader.internal.network.entities.PicoNetworkPacket
import app.api.HttpOutcome
import java.util.Date

/**
 * Sends a batch as one packet, each event stamped with the time of sending. A 4xx answer means
 * the server refused this batch for good, so it is reported as Error(Success) and the uploader
 * lets the events go; any other failure is Error(Failure) and the events are tried again.
 */
internal class RetrofitNetworkClient(
    private val picoNetworkInterface: PicoNetworkInterface,
    private val nowSupplier: () -> Date,
) : PicoNetwork {

    override suspend fun uploadEvents(events: List<PicoNetworkEvent>): Outcome<PicoNetwork.Result, Unit> {
        // Milliseconds to fractional seconds: 1_234 ms gives 1.234.
        val requestTimestamp = nowSupplier().time / 1_000.0
        // Events are changed in place, so a retried batch is stamped again on its next send.
        events.forEach { it.requestTimestamp = requestTimestamp }
        return when (val result = picoNetworkInterface.send(PicoNetworkPacket(events))) {
            is Outcome.Success -> Outcome.Success(Unit)
            is Outcome.Error -> {
                val error = result.error
                // Only a 4xx is final; 5xx, timeouts and network errors become Failure and are
                // retried.
                if (error is HttpOutcome.HttpError && error.httpCode in 400..499) {
                    Outcome.Error(PicoNetwork.Result.Success)
                } else {
                    Outcome.Error(PicoNetwork.Result.Failure)
                }
            }
        }
    }
}
