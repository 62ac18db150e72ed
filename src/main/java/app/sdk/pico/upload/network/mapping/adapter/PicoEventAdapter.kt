package app.sdk.pico.upload.network.mapping.adapter

import com.dormevan.pico.domain.entities.PicoEvent
import com.dormevan.pico.domain.entities.network.PicoNetworkEvent
import com.dormevan.pico.domain.entities.network.PicoNetworkUser

/**
 * Turns a stored event into the event the upload sends: stamped with the batch's base timestamp
 * (the client stamps request_timestamp again when it sends), the app's id and the current user.
 */
internal class PicoEventAdapter(
    private val app: String,
    private val userProvider: suspend () -> PicoNetworkUser,
) {
    /**
     * userProvider runs once per event, so each event carries the user current at adapt time.
     */
    suspend fun adapt(event: PicoEvent, baseTimestamp: Double): PicoNetworkEvent =
        PicoNetworkEvent(
            id = event.id,
            timestamp = baseTimestamp,
            requestTimestamp = baseTimestamp,
            app = app,
            user = userProvider(),
            type = event.type,
            data = event.data,
        )
}
