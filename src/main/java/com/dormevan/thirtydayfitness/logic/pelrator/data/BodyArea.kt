/*
 * Enumerates the body areas a user profile can list, each read by Moshi from its lowercase JSON
 * string, such as "belly" for BELLY.
 */
package com.dormevan.thirtydayfitness.logic.pelrator.data

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = false)
enum class BodyArea {
    @Json(name = "arms")
    ARMS,

    @Json(name = "chest")
    CHEST,

    @Json(name = "butt")
    BUTT,

    @Json(name = "belly")
    BELLY,

    @Json(name = "legs")
    LEGS,

    @Json(name = "abs")
    ABS
}
