package com.dormevan.oracle.brimedex.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen generates the matching adapter for this request body.
 */
@JsonClass(generateAdapter = true)
/**
 * Gift code fetch request body.
 *
 * @param code: gift card code
 */
public data class GiftCodeRedemptionRequest(
    @Json(name = "code")
    public val code: String,
)
