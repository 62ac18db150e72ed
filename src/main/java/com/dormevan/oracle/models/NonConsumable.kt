package com.dormevan.oracle.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents a user's non consumables.
 *
 * @property id the non consumable product id.
 * @property features set of features that the purchase gives access to.
 * @property planId the plan id associated with the non consumable product id.
 * @property secondaryApps list of secondary apps of the purchase.
 * @property status the status of the non consumable.
 */
@JsonClass(generateAdapter = true)
data class NonConsumable(
    @Json(name = "product_id") val id: String,
    @Json(name = "features") val features: Set<String> = emptySet(),
    @Json(name = "plan_id") val planId: String? = null,
    @Json(name = "secondary_apps")  val secondaryApps: List<SecondaryApp> = emptyList(),
    @Json(name = "status") val status: String = "",
)
