package com.dormevan.monopoly.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This data class represent the product details for a one-time product
 *
 * @param productId: the product id of the product
 * @param name: the name of the product
 * @param title: the title of the product
 * @param description: the description of the product
 * @param priceAmountMicros: the price of the product expressed in micros
 * (one-millionth of the specified currency unit)
 * @param priceCurrencyCode: the 3-letter currency code following the ISO 4217 standard,
 * (i.e. "USD")
 * @param formattedPrice: the formatted price of the product including its currency sign (i.e. "$2")
 */
@JsonClass(generateAdapter = true)
public data class OneTimeProduct(
    @Json(name = "product_id") val productId: String,
    @Json(name = "name") val name: String,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String,
    @Json(name = "price_amount_micros") val priceAmountMicros: Long,
    @Json(name = "price_currency_code") val priceCurrencyCode: String,
    @Json(name = "formatted_price") val formattedPrice: String
)
