package app.di

import app.mealplans.today.MealPlansTodayViewModel

/**
 * MealPlansTodayViewModel
 */
private val ExerciseListFactory: DefFactory<MealPlansTodayViewModel> = {
    MealPlansTodayViewModel(get(), get(), get())
}
