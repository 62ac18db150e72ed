/*
 * One step in a circuit, linked by circuitId, with its order, type, repetitions, duration, sounds
 * and a nullable exercise.
 */
package app.workout2

import app.workout.entity.SetType
import app.workout.entity.SoundEntity

data class ExerciseSet(
    val circuitId: String,
    val order: Int,
    val type: SetType,
    val repetitions: Int,
    val duration: Int,
    val exercise: Exercise?,
    val sounds: List<SoundEntity>
) {
}
