/*
 * Three-state flag that Moshi serializes under each constant's own name.
 */
package app.data.history

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class FreeUser {
    @Json(name = "UNKNOWN") UNKNOWN,
    @Json(name = "FREE") FREE,
    @Json(name = "PAID") PAID
}
