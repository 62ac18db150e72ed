/*
 * Holds device details for Moshi JSON; screenSize is a Double, so fractional screen sizes keep
 * their decimals.
 */
package com.dormevan.pico.domain.entities.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PicoNetworkDeviceInfo(
    @Json(name = "android_version")
    val androidVersion: String,
    @Json(name = "screen_size")
    val screenSize: Double,
    @Json(name = "platform")
    val platform: String,
)
