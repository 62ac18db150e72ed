/*
 * Height units whose @Json names match each id, so Moshi uses those strings.
 */
package app.units.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class HeightUnit(val id: String) {
    @Json(name = "cm") CM("cm"),
    @Json(name = "ft") FT("ft"),
}
