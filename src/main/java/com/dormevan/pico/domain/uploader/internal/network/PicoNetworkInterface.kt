/*
 * Declares a suspending send of one packet that yields either an HTTP failure carrying a decoded
 * error body or a success body with a delta and last event timestamp. Both bodies are Moshi JSON
 * types with generated adapters.
 */
package com.dormevan.pico.domain.uploader.internal.network

import app.api.HttpOutcome
import app.result.Outcome
import com.dormevan.pico.domain.uploader.internal.network.entities.PicoNetworkPacket
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

internal interface PicoNetworkInterface {
    suspend fun send(
        packet: PicoNetworkPacket
    ): Outcome<HttpOutcome<ErrorResponse>, SuccessResponse>

    @JsonClass(generateAdapter = true)
    data class ErrorResponse(
        @Json(name = "message") val message: String,
        @Json(name = "error_code") val errorCode: Int
    )

    @JsonClass(generateAdapter = true)
    class SuccessResponse(
        @Json(name = "delta") val delta: Int,
        @Json(name = "last_event_timestamp") val lastEventTimestamp: Double
    )

    companion object {
        const val INITIAL_VALUE = 0
    }
}
