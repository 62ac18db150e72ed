/*
 * Enumerates the monetisation modes parsed from JSON. Moshi matches each constant by its @Json
 * name, not its Kotlin name.
 */
package com.dormevan.thirtydayfitness.config

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
@Keep
enum class MonetisationType {
    @Json(name = "soft_paywall")
    SOFT_PAYWALL,

    @Json(name = "hard_paywall")
    HARD_PAYWALL
}
