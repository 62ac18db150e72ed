package com.dormevan.pico.data.repository.internal.entity.picoEvent

import androidx.annotation.Keep

/**
 * The stored form of an event's type and data; null values in data are kept (see
 * app/data/event/serializer/PicoInternalEventSerializer.kt).
 */
@Keep
data class PicoInternalEventData(
    val type: String,
    val data: Map<String, Any?>,
)
