package app.di

import ui.mealplans.schedule.MealPlansScheduleViewModel

/**
 * MealPlansScheduleViewModel
 */
val ExerciseProgressFactory2: DefFactory<MealPlansScheduleViewModel> = {
    MealPlansScheduleViewModel(get(), get(), get())
}
