/*
 * Enumerates the paywall layouts parsed from JSON through Moshi's built-in enum adapter, using the
 * @Json names.
 */
package com.dormevan.thirtydayfitness.config

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
@Keep
enum class PaywallType {

    @Json(name = "price_on_top")
    PRICE_ON_TOP,

    @Json(name = "trial_info")
    TRIAL_INFO
}
