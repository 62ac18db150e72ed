/*
 * Weight units whose @Json names match each id, so Moshi uses those strings.
 */
package app.units.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class WeightUnit(val id: String) {
    @Json(name = "kg") KG("kg"),
    @Json(name = "lb") LB("lb"),
}
