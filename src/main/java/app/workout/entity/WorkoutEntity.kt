/*
 * A mutable workout record in which every field has a default, so it can be built empty and filled
 * in place. It nests goals and circuits as lists, and its focus, type, level and language default
 * to FULL_BODY, STANDARD, BEGINNER_1 and "en".
 */
package app.workout.entity

import com.dormevan.thirtydayfitness.db.entity.FitnessLevel

data class WorkoutEntity(
    @JvmField var id: String = "",
    @JvmField var language: String = "en",
    @JvmField var name: String = "",
    @JvmField var info: String = "",
    @JvmField var calories: Int =  0,
    @JvmField var description: String = "",
    @JvmField var duration: Int =  0,
    @JvmField var focus: WorkoutFocus = WorkoutFocus.FULL_BODY,
    @JvmField var isSample: Boolean = false,
    @JvmField var measurable: Boolean = false,
    @JvmField var level: FitnessLevel = FitnessLevel.BEGINNER_1,
    @JvmField var timeCapped: Boolean = false,
    @JvmField var type: WorkoutType = WorkoutType.STANDARD,
    @JvmField var goals: List<GoalEntity> = listOf(),
    @JvmField var circuits: List<CircuitEntity> = listOf(),
)
