package com.dormevan.pico.data.repository.internal.entity.picoEvent

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored Pico event: its id, and its type and data as [PicoInternalEventData] JSON.
 */
@Keep
@Entity(tableName = "pico_events")
internal data class PicoEventEntity(
    @PrimaryKey val id: String,
    val data: String,
)
