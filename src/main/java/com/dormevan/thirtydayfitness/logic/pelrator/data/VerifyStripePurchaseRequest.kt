package com.dormevan.thirtydayfitness.logic.pelrator.data

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Data class that represents the JSON used to verify a Stripe purchase.
 */
@Keep
data class VerifyStripePurchaseRequest(
    @Json(name = "subscription_id")
    val subscriptionId: String,

    @Json(name = "checksum")
    val checksum: String
)
