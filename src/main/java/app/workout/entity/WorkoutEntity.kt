package app.workout.entity

import com.dormevan.thirtydayfitness.db.entity.FitnessLevel

/**
 * Every field has a default, so an instance can be built with no arguments; language defaults to
 * "en" and lists start empty.
 */
data class WorkoutEntity(
    var id: String = "",
    var language: String = "en",
    var name: String = "",
    var info: String = "",
    var calories: Int =  0,
    var description: String = "",
    var duration: Int =  0,
    var focus: WorkoutFocus = WorkoutFocus.FULL_BODY,
    var isSample: Boolean = false,
    var measurable: Boolean = false,
    var level: FitnessLevel = FitnessLevel.BEGINNER_1,
    var timeCapped: Boolean = false,
    var type: WorkoutType = WorkoutType.STANDARD,
    var goals: List<GoalEntity> = listOf(),
    var circuits: List<CircuitEntity> = listOf(),
)
