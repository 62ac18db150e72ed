package com.dormevan.pico.domain.entities.network

/**
 * An object containing information regarding a timezone.
 *
 * @param seconds the offset of the timezone, in seconds
 * @param name the name of the timezone
 * @param daylightSaving whether daylight saving time applies to the timezone
 */
@com.squareup.moshi.JsonClass(generateAdapter = true)
public data class PicoNetworkTimezoneInfo(
    @com.squareup.moshi.Json(name = "seconds") val seconds: Int,
    @com.squareup.moshi.Json(name = "name") val name: String,
    @com.squareup.moshi.Json(name = "daylight_saving") val daylightSaving: Boolean,
) {
}
