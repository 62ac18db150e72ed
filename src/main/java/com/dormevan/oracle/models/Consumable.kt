package com.dormevan.oracle.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents a user's consumable.
 *
 * @property id the consumable product id.
 * @property consumableCredits the credits of the consumable product, keyed by name.
 * @property status the status of the consumable.
 */
@JsonClass(generateAdapter = true)
data class Consumable(
    @Json(name = "product_id") val id: String,
    @Json(name = "consumable_credits") val consumableCredits: Map<String, Int> = emptyMap(),
    @Json(name = "status") val status: String = "",
)
