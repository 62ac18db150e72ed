package app.exercises.filter

import app.workout.entity.BodyPartEntity

/**
 * Holds the exercise filter selection; every level flag defaults to false, so a fresh Level
 * selects no difficulty.
 */
data class ExerciseFilters(
    val bodyParts: List<BodyPartUiEntity>,
    val level: Level
) {
    data class Level(
        val beginner: Boolean = false,
        val novice: Boolean = false,
        val intermediate: Boolean = false,
        val advanced: Boolean = false,
        val master: Boolean = false
    )

    data class BodyPartUiEntity(
        val bodyPart: BodyPartEntity,
        val isChecked: Boolean
    )
}

/** The level flags of [ExerciseFilters], under the name the filters use case gives them. */
typealias ExerciseLevel = ExerciseFilters.Level

/** One body part of [ExerciseFilters] and whether it is checked. */
typealias BodyPartUiEntity = ExerciseFilters.BodyPartUiEntity
