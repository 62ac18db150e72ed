/*
 * Immutable value pairing a numeric timestamp with session details whose event flag and duration
 * default to false and null.
 */
package com.dormevan.pico.domain.internal

import androidx.annotation.Keep

@Keep
data class PicoBaseInfo(
    val timestamp: Double,
    val session: Session
) {
    @Keep
    data class Session(
        val id: String?,
        val containsEvent: Boolean = false,
        val durationInSeconds: Double? = null
    ) {
        companion object
    }
}
