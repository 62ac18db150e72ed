package com.dormevan.pico.domain.entities.network

/**
 * An object representing a user.
 *
 * @param ids a map that contains user identification information.
 * @param info an object containing basic user information.
 * @param additionalInfo a free-form map for any additional information.
 */
@com.squareup.moshi.JsonClass(generateAdapter = true)
public data class PicoNetworkUser(
    @com.squareup.moshi.Json(name = "ids") public val ids: Map<String, String>,
    @com.squareup.moshi.Json(name = "info") public val info: com.dormevan.pico.domain.entities.network.PicoNetworkBaseUserInfo,
    @com.squareup.moshi.Json(name = "additional_info") public val additionalInfo: Map<String, Any>,
) {
}
