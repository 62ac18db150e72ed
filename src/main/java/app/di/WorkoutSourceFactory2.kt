package app.di

import app.ui.workouts.feedback.WorkoutFeedbackViewModel
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource

/**
 * WorkoutFeedbackViewModel
 */
val WorkoutSourceFactory: DefFactory<WorkoutFeedbackViewModel> = {
    val(source: WorkoutSource) = it
    WorkoutFeedbackViewModel(get(), get(), source)
}
