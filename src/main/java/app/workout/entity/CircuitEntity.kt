package app.workout.entity

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class CircuitEntity(
    var id: String = "",
    var language: String = "en",
    var name: String = "",
    var repetition: Int = 1,
    var sets: List<CircuitSet> = emptyList()
)
