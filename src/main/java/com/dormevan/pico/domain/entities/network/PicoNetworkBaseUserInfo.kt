/*
 * Describes the user and app context as a JSON object for Moshi: @Json names map snake_case keys
 * onto camelCase properties, and timezone and device are nested objects.
 */
package com.dormevan.pico.domain.entities.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * No property is nullable or has a default, so every key must be supplied; experiment maps string
 * keys to integer values.
 */
@JsonClass(generateAdapter = true)
public data class PicoNetworkBaseUserInfo(
    @Json(name = "country")
    val country: String,
    @Json(name = "language")
    val language: String,
    @Json(name = "app_language")
    val appLanguage: String,
    @Json(name = "locale")
    val locale: String,
    @Json(name = "app_version")
    val appVersion: String,
    @Json(name = "bundle_version")
    val bundleVersion: String,
    @Json(name = "installed_before_pico")
    val installedBeforePico: Boolean,
    @Json(name = "is_baseline")
    val isBaseline: Boolean,
    @Json(name = "is_free")
    val isFree: Boolean,
    @Json(name = "timezone")
    val timezone: PicoNetworkTimezoneInfo,
    @Json(name = "device")
    val device: PicoNetworkDeviceInfo,
    @Json(name = "experiment")
    val experiment: Map<String, Int>,
)
