package app.di

import app.mealplans.schedule.model.StringResource
import app.workout2.Exercise
import com.dormevan.thirtydayfitness.ui.exercises.replace.ReplaceExercisesListItem

/** This exercise as a row of the replace sheet, checked when it is [selectedExerciseId], under [subtitle]. */
fun Exercise.toExerciseListItem(selectedExerciseId: String, subtitle: Int): ReplaceExercisesListItem.ExerciseListItem =
    ReplaceExercisesListItem.ExerciseListItem(id == selectedExerciseId, this, StringResource(subtitle))
