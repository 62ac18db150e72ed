/*
 * Wraps one required terms-of-service version string as {"version": …} in JSON.
 */
package com.dormevan.legal.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TermsOfServiceRequest(
    @Json(name = "version") val version: String
)
