/*
 * Search criteria; empty lists mean no restriction in ExercisesViewModel.
 */
package app.exercises.actions

import app.workout.entity.BodyPartEntity
import com.dormevan.thirtydayfitness.db.entity.DifficultyLevel

data class Filter(
    val query: String = "",
    val bodyParts: List<BodyPartEntity> = emptyList(),
    val levels: List<DifficultyLevel> = emptyList()
)
