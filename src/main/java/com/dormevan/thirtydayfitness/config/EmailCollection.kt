/*
 * Lists the email collection modes. Moshi maps each one from a fixed JSON string.
 */
package com.dormevan.thirtydayfitness.config

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
@Keep
enum class EmailCollection {
    @Json(name = "disabled")
    DISABLED,

    @Json(name = "after_onboarding")
    AFTER_ONBOARDING
}
