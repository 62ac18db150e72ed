/*
 * Fetches the completed workout for this challenge between start and end, then posts its source as
 * a navigation event.
 */
package app.challenges.details

import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo

class OpenWorkoutHistoryAction (
    private val viewModel: ChallengeDetailsViewModel,
    private val start : Int,
    private val end: Int,
    )  {
    suspend operator fun invoke() {

        // A null result returns early without navigating.
        val workoutInfo : WorkoutInfo.Completed =
            viewModel.challengeUseCase
                .completedChallengeWorkoutInfo(viewModel.challengeId, start , end) as WorkoutInfo.Completed? ?: return

        viewModel.navigationEvents.value = Event(workoutInfo.source)

    }



}
