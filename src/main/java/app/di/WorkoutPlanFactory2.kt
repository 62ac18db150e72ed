package app.di

import app.ui.workouts.list.WorkoutsViewModel
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource

/**
 * WorkoutsViewModel
 */
val WorkoutPlanFactory2: DefFactory<WorkoutsViewModel> = {
    val(source: WorkoutSource) = it
    WorkoutsViewModel(get(), get(), get(), get(), get(), source)
}
