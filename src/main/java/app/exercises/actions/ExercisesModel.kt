/*
 * Wraps an exercise list so it travels as one value.
 */
package app.exercises.actions

import app.workout2.ExerciseWithRelations

data class ExercisesModel(val exercises: List<ExerciseWithRelations>)
