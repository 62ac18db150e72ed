package com.dormevan.oracle.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only "error" has a default, so it is the one constructor parameter the generated adapter tracks
 * in its presence mask.
 */
@JsonClass(generateAdapter = true)
data class ErrorResponse(
    @field:Json(name = "error")
    val error: Boolean = false,
    @field:Json(name = "message")
    val message: String?,
    @field:Json(name = "error_code")
    val errorCode: Int?
) {

    // Not a constructor parameter; the adapter sets it only when "httpCode" is present.
    var httpCode: Int? = null
}
