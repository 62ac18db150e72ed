/*
 * Menu entry that completes one more day of the current challenge, reading the stored progress in
 * a background coroutine and passing a one-higher target to fillWorkoutHistory.
 */
package app.brimedex

import app.challenges.details.ChallengeDetailsViewModel
import app.evsatia.MenuItem
import app.workout.entity.StartedChallengeStateEntity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NextChallengeDayItem(private val configuration: BrimeDexConfiguration,title: String) : MenuItem(
    title
) {
    override fun execute() {
        val challengeId = ChallengeDetailsViewModel.currentChallengeId ?: return

        GlobalScope.launch {
            // find the current challenge progress
            val dayToComplete = configuration.database.startedChallengeStateDao().getChallengeState(challengeId)
                ?: StartedChallengeStateEntity(
                    challengeId = challengeId,
                )
            // The target is clamped to 1..30: 5 days done gives 6, so one day is added; 30 done
            // gives 31, clamped to 30, so fillWorkoutHistory does nothing.
            val untilDay = dayToComplete.daysCompleted + 1

            configuration.fillWorkoutHistory(challengeId, untilDay.coerceIn(1, 30))
        }
    }

}
