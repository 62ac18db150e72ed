package com.dormevan.monopoly.product

import com.dormevan.monopoly.Period
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Pricing Phase
 *
 * It describes the specific price, billing period, and recurrence mode
 * 
 * @param period: the billing period for the pricing phase
 * @param formattedPrice: the price including the currency symbol of the pricing phase
 * @param priceAmountMicros: the price of the pricing phase expressed in micros
 * (one-millionth of the specified currency unit)
 * @param priceCurrencyCode: the 3-letter currency code following the ISO 4217 standard,
 * (i.e. "USD")
 * @param recurrenceMode: the recurrence mode for the pricing phase
 */
@JsonClass(generateAdapter = true)
public data class PricingPhase(
    @Json(name = "period") val period: Period,
    @Json(name = "formatted_price") val formattedPrice: String,
    @Json(name = "price_amount_micros") val priceAmountMicros: Long,
    @Json(name = "price_currency_code") val priceCurrencyCode: String,
    @Json(name = "recurrence_mode") val recurrenceMode: RecurrenceMode
)
