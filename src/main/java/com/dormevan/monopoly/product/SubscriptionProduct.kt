package com.dormevan.monopoly.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data model which represents details about a Subscription Product.
 * @param productId Product key
 * @param description Description of the product
 * @param basePlans All Base Plans associated with this product
 */
@JsonClass(generateAdapter = true)
internal data class SubscriptionProduct(
    @Json(name = "product_id") val productId : String,
    @Json(name = "name") val name: String,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String,
    @Json(name = "base_plans") val basePlans: List<BasePlan>
)
