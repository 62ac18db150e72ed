/*
 * Each constant maps to the snake_case name in its @Json annotation, and with generateAdapter
 * false, Moshi's standard enum adapter reads those names.
 */
package com.dormevan.thirtydayfitness.config

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JSON-mapped modes of how the ads are integrated.
 */
@Keep
@JsonClass(generateAdapter = false)
enum class AdsIntegrationMode {

    @Json(name = "none")
    NONE,

    @Json(name = "just_initialization")
    JUST_INITIALIZATION,

    @Json(name = "initialization_and_showing")
    INITIALIZATION_AND_SHOWING
}
