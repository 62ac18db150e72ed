/*
 * Builds one display row for the workouts history list from a completed workout record. The title
 * depends on where the workout was started, and looking it up goes through the view model's
 * workout and challenge use cases, so load is a suspend call made once per record.
 */
package app.ui.settings.workoutshistory

import app.args.formatDuration
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource

class CompletedWorkoutItemLoader(
    private val viewModel: WorkoutsHistoryViewModel,
    private val completed: WorkoutInfo.Completed
) {
    suspend fun load(): WorkoutHistoryItem {

        val title = when (val source = completed.source) {
            is WorkoutSource.Library -> {
                viewModel.workoutUseCase.getWorkoutById(completed.workoutId).name
            }
            is WorkoutSource.Plan -> {
                // The week number is filled into the plan header string with String.format, then
                // the workout name is appended after a dash.
                val workout = viewModel.workoutUseCase.getWorkoutById(completed.workoutId)
                "${TDFApplication.appContext
                    .getString(R.string.plan_header_title_week_number)
                    .format(source.weekNumber)} - ${workout.name}"
            }
            is WorkoutSource.Challenge -> {
                // The challenge may come back null; the title then starts with the text null
                // before the day label.
                val challenge = viewModel.challengeUseCase.loadChallenge(source.id)
                val day = TDFApplication.appContext
                    .getString(R.string.profile_workout_history_day_number)
                    .format(source.day)
                "${challenge?.name} - $day"
            }
            is WorkoutSource.History -> {
                // Records whose source is History are not expected here and end the load with an
                // exception.
                throw IllegalStateException("It should be impossible that a workout shown in history has History as its source")
            }
        }

        // The date is kept both as a Date and as epoch milliseconds taken from Date.time.
        return WorkoutHistoryItem(
            completed.workoutId,
            completed.warmupId,
            completed.cooldownId,
            title,
            formatDuration(completed.duration),
            viewModel.context.getString(
                R.string.workout_history_calories,
                completed.calories
            ),
            completed.date,
            completed.date.time
        )
    }
}
