package app.di

import ui.mealplans.schedule.MealPlansScheduleViewModel

/**
 * MealPlansScheduleViewModel
 */
private val ExerciseProgressFactory: DefFactory<MealPlansScheduleViewModel> = {
    MealPlansScheduleViewModel(get(), get(), get())
}
