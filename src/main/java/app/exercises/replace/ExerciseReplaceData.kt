/*
 * Holds an exercise, the selected exercise string and up to three optional alternatives.
 */
package app.exercises.replace

import app.workout2.Exercise

data class ExerciseReplaceData(
    val selectedExercise: String,
    val exercise: Exercise,
    val alternativeEasier: Exercise?,
    val alternativeSame: Exercise?,
    val alternativeHarder: Exercise?
)
