/*
 * Each constant maps to the JSON string in its @Json annotation, which Moshi's standard enum
 * adapter reads.
 */
package com.dormevan.thirtydayfitness.config

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JSON-mapped preferred type of ads.
 */
@Keep
@JsonClass(generateAdapter = false)
enum class AdsPreferredType {

    @Json(name = "rewarded")
    REWARDED,

    @Json(name = "interstitial")
    INTERSTITIAL
}
