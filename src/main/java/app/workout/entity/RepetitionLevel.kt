/*
 * Three repetition levels, each with a window of 7, 14 or 28.
 */
package app.workout.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class RepetitionLevel(val repetitionWindow: Int) {
    LOW(7),
    MEDIUM(14),
    HIGH(28)
}
