package app.workout.entity

/**
 * Defaults allow construction with no arguments; language starts as "en".
 */
data class BodyPartEntity(
    var id: String = "",
    var language: String = "en",
    var name: String = ""
)
