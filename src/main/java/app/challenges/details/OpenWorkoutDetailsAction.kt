/*
 * Picks the challenge's next workout from the current summary state and posts its source as a
 * navigation event on the view model.
 */
package app.challenges.details

import app.workout.entity.StartedChallengeStateEntity
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo

class OpenWorkoutDetailsAction (private val viewModel: ChallengeDetailsViewModel)  {
    suspend operator fun invoke() {
        val challengeId = viewModel.challengeId
        val state = viewModel.uiState.value?.state

        // Until uiState has a value, this uses a fresh state, just as the view model does.
        val nextWorkoutInfo = viewModel.challengeUseCase.pickNextChallengeWorkout(
            challengeId,
            state ?: StartedChallengeStateEntity(challengeId)
        ) as WorkoutInfo.Current

        viewModel.navigationEvents.value = Event(nextWorkoutInfo.source)

    }


}
