package com.dormevan.oracle.brimedex.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen produces the adapter for this class, so the property and JSON names must match it.
 */
@JsonClass(generateAdapter = true)
/**
 * Corporate gift code fetch request body.
 *
 * @param code: corporate gift code
 */
public data class CorporateGiftCodeRedemptionRequest(
    @Json(name = "code")
    public val code: String,
)
