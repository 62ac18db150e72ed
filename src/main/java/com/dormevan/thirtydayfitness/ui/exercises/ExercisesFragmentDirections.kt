/*
 * Builds the two navigation actions the exercise list can take: opening one exercise's details, or
 * opening the filters bottom sheet for a search query.
 */
package com.dormevan.thirtydayfitness.ui.exercises

import androidx.navigation.NavDirections
import app.di.ActionExercisesToDetails
import app.exercises.actions.ActionExercisesToExercisesFiltersBottomSheet
import com.dormevan.thirtydayfitness.ui.exercises.details.ExerciseDetailsLoadOptions

/** The actions leaving the exercise list. */
object ExercisesFragmentDirections {
    /**
     * The load options go through as given, and the second argument is always null here.
     */
    fun actionExercisesToDetails(loadOptions: ExerciseDetailsLoadOptions): NavDirections =
        ActionExercisesToDetails(loadOptions, null)

    /**
     * The query is passed as it stands. No trimming or checks happen here.
     */
    fun actionExercisesToExercisesFiltersBottomSheet(query: String): NavDirections =
        ActionExercisesToExercisesFiltersBottomSheet(query, null)
}
