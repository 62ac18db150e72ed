package app.workout.entity

/**
 * All fields default, so it can be built with no arguments.
 */
data class MuscleEntity(
    var id: String = "",
    var language: String = "en",
    var name: String = "",
)
