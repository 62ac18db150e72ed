/*
 * Builds the challenge screen's row list by combining the started-challenge states with the user's
 * gender, which selects the challenge catalogue. Each catalogue entry becomes a ChallengeRow with
 * progress and a status message. The rows are then grouped under up to three headers: in progress,
 * completed, and the rest. The result is exposed as LiveData collected in a main-thread scope
 * whose job onCleared cancels.
 */
package app.challenges.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.args.clock
import app.challenge.rows.ChallengeRow
import app.challenge.rows.HeaderRow
import app.challenge.rows.Row
import app.challenge.rows.RowList
import app.data.settings.UserUseCase
import app.workout.WorkoutChallengeUseCase
import app.workout.entity.Gender
import app.workout.entity.StartedChallengeStateEntity
import app.workout.entity.UserInfoEntity
import com.dormevan.thirtydayfitness.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class ChallengesViewModel(
    private val context: Context,
    private val challengeUseCase: WorkoutChallengeUseCase,
    private val userInfoUseCase: UserUseCase
) : ViewModel() {

    private val viewModelJob = Job()
    private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    private val challenges = challengeUseCase.observeStartedChallenges()

    private val motivationMessages = listOf(
        R.string.challenges_motivation_message_1,
        R.string.challenges_motivation_message_2,
        R.string.challenges_motivation_message_3,
        R.string.challenges_motivation_message_4,
        R.string.challenges_motivation_message_5
    )

    /**
     * Null user info or a null gender becomes null, and distinctUntilChanged drops repeats so a
     * rebuild comes only from a real gender change or new challenge states.
     */
    private val userGender = UserGenderFlow(userInfoUseCase.observeUserInfo())
        .distinctUntilChanged()

    /**
     * combine waits until both flows have emitted once, then reruns this block with the latest
     * value of each whenever either emits.
     */
    val items: LiveData<RowList> = combine(challenges, userGender) { challenges, userGender ->
        val userChallenges = challengeUseCase.getChallengesByGender(userGender ?: Gender.FEMALE)
        RowList().apply {
            // If either list is null, this emission is an empty RowList.
            if (userChallenges == null || challenges == null) return@apply

            val challengeRows: MutableList<Row> = mutableListOf()

            for (challengeEntity in userChallenges) {
                // Challenges the user has not started get a fresh state entity, so every catalogue
                // entry yields exactly one row.
                val startedChallenge = challenges.firstOrNull { it.challengeId == challengeEntity.id }
                    ?: StartedChallengeStateEntity(challengeId = challengeEntity.id)

                val isResting = startedChallenge.isStreakActive()
                val isCompletedToday = startedChallenge.isCompletedToday()
                val isComplete = startedChallenge.isChallengeComplete()

                val level = startedChallenge.level
                val lastCompletedDate = startedChallenge.lastCompletedDayDate
                // Progress is a fraction of 30 days; for example, 15 completed days gives 0.5.
                val percentComplete = startedChallenge.daysCompleted / 30f
                // For example, level 1 with 0 days stays out of the in-progress group, while level
                // 2 or any completed day puts the challenge in, unless it is complete.
                val shouldShowInMyChallenge = (percentComplete > 0 || level > 1) && !isComplete

                // A new random message is drawn for each row on every rebuild.
                val randomMessage = motivationMessages.shuffled().first()

                // The first true condition wins: complete, then resting, then done today.
                val message = when {
                    isComplete -> context.getString(R.string.challenges_complete_message)
                    isResting -> context.getString(R.string.challenges_rest_message)
                    isCompletedToday -> context.getString(R.string.challenges_done_for_today_message)
                    else -> context.getString(randomMessage)
                }

                // isAvailable carries the resting flag and isPremium carries the completion flag;
                // the grouping below reads them back. A missing completion date falls back to
                // clock().
                challengeRows.add(
                    ChallengeRow(
                        challenge = challengeEntity,
                        hasWorkout = shouldShowInMyChallenge,
                        isAvailable = isResting,
                        lastWorkoutDate = lastCompletedDate ?: clock(),
                        percentComplete = percentComplete,
                        level = level,
                        message = message,
                        isPremium = isComplete
                    )
                )
            }

            // My challenges
            val myChallenges = challengeRows.filterIsInstance<ChallengeRow>().filter { it.hasWorkout }

            if (myChallenges.isNotEmpty()) {
                rows.add(HeaderRow(context.getString(R.string.challenges_your_challenges)))
            }

            // sortedWith is stable, so the second sort puts rows with isAvailable false before
            // true and keeps newest-first order within each group.
            myChallenges
                .sortedWith(ChallengeDateComparator())
                .sortedWith(ChallengeFlagComparator())
                .forEach { rows.add(it) }

            // Completed challenges
            val completedChallenges = challengeRows.filterIsInstance<ChallengeRow>().filter { it.isPremium }

            if (completedChallenges.isNotEmpty()) {
                rows.add(HeaderRow(context.getString(R.string.challenges_completed)))
            }

            completedChallenges.forEach { rows.add(it) }

            // All
            challengeRows.removeAll(rows)

            if (challengeRows.isNotEmpty()) {
                rows.add(HeaderRow(context.getString(R.string.challenges_all)))
            }

            rows.addAll(challengeRows)
        }
    }.asLiveData(viewModelScope.coroutineContext)

    override fun onCleared() {
        // Cancelling the job also stops the collection behind items, because asLiveData was given
        // this scope's context.
        viewModelJob.cancel()
    }

    /**
     * Maps each user-info value to its gender and emits null when the info itself is null.
     */
    @OptIn(InternalCoroutinesApi::class)
    private class UserGenderFlow(
        val upstream: Flow<UserInfoEntity?>
    ) : Flow<Gender?> {

        override suspend fun collect(collector: FlowCollector<Gender?>) {
            upstream.collect(
                UserGenderCollector(
                    collector
                )
            )
        }

        private class UserGenderCollector(
            val downstream: FlowCollector<Gender?>
        ) : FlowCollector<UserInfoEntity?> {

            override suspend fun emit(value: UserInfoEntity?) {
                downstream.emit(value?.gender)
            }
        }
    }
}
