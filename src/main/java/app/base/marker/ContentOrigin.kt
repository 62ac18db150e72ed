/*
 * Enumerates where content came from; Moshi writes each value as the snake_case name on its
 * annotation.
 */
package app.base.marker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Origin of the content.
 */
@JsonClass(generateAdapter = false)
enum class ContentOrigin {
    @Json(name = "just_generated")
    JUST_GENERATED,

    @Json(name = "read_from_file")
    READ_FROM_FILE
}
