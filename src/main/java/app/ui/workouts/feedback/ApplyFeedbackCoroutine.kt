/*
 * Forwards a feedback rating, together with the view model's completed workout, to the workout use
 * case.
 */
package app.ui.workouts.feedback

import app.workout.entity.FeedbackRating

suspend fun applyWorkoutFeedback(
    viewModel: WorkoutFeedbackViewModel,
    feedback: FeedbackRating
) {
    viewModel.useCase.applyWorkoutFeedback(
        workoutInfo = viewModel.completedWorkout, feedback = feedback
    )
}
