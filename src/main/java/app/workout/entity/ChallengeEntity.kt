package app.workout.entity

/**
 * Defaults allow construction with no arguments; gender starts as FEMALE with no focuses.
 */
data class ChallengeEntity(
    var id: String = "",
    var language: String = "en",
    var name: String = "",
    var description: String = "",
    var image: String = "",
    var gender: Gender = Gender.FEMALE,
    var focuses: List<WorkoutFocus> = emptyList()
)
