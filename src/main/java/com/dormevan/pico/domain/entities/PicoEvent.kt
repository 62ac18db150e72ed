/*
 * Builds immutable events that pair a type string with a map payload, each carrying a random UUID
 * id; createSessionEvent turns SessionData into a Session event through create.
 */
package com.dormevan.pico.domain.entities

import androidx.annotation.Keep
import app.pico.sessiondata.SessionData
import java.util.UUID

@Keep
internal data class PicoEvent(
    internal val id: String = UUID.randomUUID().toString(),
    val type: String,
    val data: Map<String, Any?>
) {
    companion object {

        const val SESSION_TYPE = "Session"

        fun create(
            type: String,
            data: Map<String, Any?>
        ): PicoEvent {
            return PicoEvent(type = type, data = data)
        }

        fun createSessionEvent(sessionData: SessionData): PicoEvent {
            val eventData = mutableMapOf<String, Any>()

            eventData["subtype"] = sessionData.sessionSubtype
            // Null fields are left out rather than stored, so readers find the key missing.
            if (sessionData.sessionStartEventId != null) {
                eventData["session_start_id"] = sessionData.sessionStartEventId
            }

            if (sessionData.crashed != null) {
                eventData["crashed"] = sessionData.crashed
            }

            if (sessionData.durationInSeconds != null) {
                // Stored as a Double, so a duration of 90 becomes 90.0.
                val duration = sessionData.durationInSeconds.toDouble()
                eventData["duration"] = duration
            }

            return create(type = SESSION_TYPE, data = eventData)
        }
    }
}
