package com.dormevan.pico.data.repository.internal.entity.picoEvent

import androidx.annotation.Keep
import com.dormevan.pico.domain.entities.PicoEvent
import mappers.toDomainData

@Keep
internal data class PicoEventData(
    val id: String,
    val type: String,
    val data: Map<String, Any>
) {
    /**
     * Maps the stored event to its domain form, keeping id and type as is and converting only the
     * data map.
     */
    fun toDomain() = PicoEvent(
        id = id,
        type = type,
        data = data.toDomainData()
    )
}
