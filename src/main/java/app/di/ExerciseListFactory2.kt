package app.di

import app.mealplans.today.MealPlansTodayViewModel

/**
 * MealPlansTodayViewModel
 */
val ExerciseListFactory2: DefFactory<MealPlansTodayViewModel> = {
    MealPlansTodayViewModel(get(), get(), get())
}
