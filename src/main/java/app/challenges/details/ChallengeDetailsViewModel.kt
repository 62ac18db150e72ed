/*
 * Loads one challenge and keeps a ChallengeSummary in uiState, rebuilt from the challenge's saved
 * progress and the user's subscription status. Each time either source emits, it recomputes the
 * motivation text, a 30-entry day list and whether to show the free workout button. The action
 * classes in this package read uiState and challengeUseCase and post to navigationEvents. All work
 * runs in a main-thread scope tied to job, and onCleared cancels that scope.
 */
package app.challenges.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.Oracle
import app.billing.Subscriptions
import app.challenge.summary.ChallengeListItem
import app.challenge.summary.ChallengeSummary
import app.challenge.summary.ListItem
import app.core.AnalyticsTracker
import app.di.appSettingsFlow
import app.review.FeatureToggles
import app.workout.WorkoutChallengeUseCase
import app.workout.entity.ChallengeEntity
import app.workout.entity.StartedChallengeStateEntity
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class ChallengeDetailsViewModel(
    private val oracle: Oracle,
    val subscriptionManager: Subscriptions,
    val challengeUseCase: WorkoutChallengeUseCase,
    private val gimmeFive: FeatureToggles,
    val analytics: AnalyticsTracker,
    val challengeId: String
) : ViewModel() {


    companion object {
        /**
         * Shared by all instances. Each new view model overwrites it in init, and onCleared does
         * not reset it.
         */
        var currentChallengeId: String? = null

    }


    private val job = Job()
    /**
     * The scope runs on the main dispatcher, so collect can assign LiveData.value directly.
     * Cancelling job in onCleared ends the collection.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Emits null while the challenge has not been started.
     */
    private val startedChallengeState = challengeUseCase.observeChallengeState(challengeId)
    val uiState = MutableLiveData<ChallengeSummary>()
    val navigationEvents = MutableLiveData<Event<WorkoutSource>>()

    val motivationMessages = listOf(
        R.string.challenges_motivation_message_1,
        R.string.challenges_motivation_message_2,
        R.string.challenges_motivation_message_3,
        R.string.challenges_motivation_message_4,
        R.string.challenges_motivation_message_5,
    )

    init {
        currentChallengeId = challengeId
        coroutineScope.launch {
            val challenge: ChallengeEntity? = challengeUseCase.loadChallenge(challengeId)
            if (challenge != null) {
                // combine waits until both flows have emitted once, then rebuilds on every later
                // emission from either. A null state is replaced by a fresh
                // StartedChallengeStateEntity for this challenge.
                combine(
                    startedChallengeState,
                    subscriptionManager.purchaseUpdates()
                ) { state, isSubscribed ->

                    val currentState = state ?: StartedChallengeStateEntity(challenge.id)
                    // A new random message is drawn on every emission. It is shown only when none
                    // of the three state checks below match.
                    val motivationMessage = motivationMessages.shuffled().first()
                    val context = TDFApplication.appContext
                    // The first matching branch wins, so an active streak takes precedence over
                    // being completed today or being complete.
                    val motivationText = when {
                        currentState.isStreakActive() -> context.getString(R.string.challenges_rest_message)
                        currentState.isCompletedToday() -> context.getString(R.string.challenges_done_for_today_message)
                        currentState.isChallengeComplete() -> context.getString(R.string.challenges_complete)
                        else -> context.getString(motivationMessage)
                    }

                    // This reads the settings value at the moment of emission. A later change to
                    // the settings does not trigger a rebuild on its own.
                    val numOfFreeWorkouts = oracle.appSettingsFlow().value.numberOfFreeWorkouts
                    // There is one entry per day, for indices 0 to 29. Example: with 3 free
                    // workouts, no subscription and daysCompleted 3, index 3 (day 4) becomes
                    // ChallengeListItem. With daysCompleted 2, index 2 fails the check because 2 +
                    // 1 is not greater than 3.
                    val list = (0 until 30).map {

                        // For non-subscribers, the next workout past the free ones is shown as locked
                        if (!isSubscribed && it + 1 > numOfFreeWorkouts && it == currentState.daysCompleted)    ChallengeListItem()
                        else ListItem()
                    }


                    // The button is hidden for subscribers and once the challenge is complete.
                    val showFreeWorkoutButton = !isSubscribed && !currentState.isChallengeComplete()

                    ChallengeSummary(challenge, list, currentState, motivationText, showFreeWorkoutButton)
                }.collect {
                    uiState.value = it
                }

            } else {
                // In this case nothing is posted to uiState, so observers never receive a summary.
                println("Challenge not found")
            }
        }
    }

    override fun onCleared() {
        gimmeFive.triggerSoftReview(false)
        job.cancel()
    }

}
