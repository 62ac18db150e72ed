/*
 * Defines the rows of the replace list: a header, a placeholder for when no alternatives exist,
 * and exercise rows that carry a checked flag and a subtitle resource.
 */
package com.dormevan.thirtydayfitness.ui.exercises.replace

import androidx.annotation.Keep
import app.mealplans.schedule.model.StringResource
import app.util.Marker
import app.workout2.Exercise

@Keep
sealed class ReplaceExercisesListItem : Marker {
    @Keep
    object AlternativeExercisesHeader : ReplaceExercisesListItem()

    @Keep
    object NoAlternativeExercisesItem : ReplaceExercisesListItem()

    @Keep
    data class ExerciseListItem(
        val isChecked: Boolean,
        val exercise: Exercise,
        val subtitle: StringResource
    ) : ReplaceExercisesListItem() {
        @Keep
        companion object : Marker
    }
}
