/*
 * Wraps one required version string as the JSON object {"version": …}.
 */
package com.dormevan.legal.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class PrivacyNoticeRequest(
    @Json(name = "version") val version: String
)
