package com.dormevan.pico.domain.uploader.internal.network.entities

import com.dormevan.pico.domain.entities.network.PicoNetworkEvent
import com.squareup.moshi.Json

/**
 * One upload request: the batch of events.
 */
internal data class PicoNetworkPacket(
    @Json(name = "events") val events: List<PicoNetworkEvent>,
)
