/*
 * Menu entry that fills the current challenge's history up to 29 completed days, leaving one day
 * open; with no current challenge id it returns.
 */
package app.brimedex

import app.challenges.details.ChallengeDetailsViewModel
import app.evsatia.MenuItem
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LastChallengeDayItem(private val configuration: BrimeDexConfiguration,title: String) : MenuItem(
    title
) {
    override fun execute() {
        val challengeId = ChallengeDetailsViewModel.currentChallengeId ?: return

        GlobalScope.launch {
            configuration.fillWorkoutHistory(challengeId, 29)
        }
    }

}
