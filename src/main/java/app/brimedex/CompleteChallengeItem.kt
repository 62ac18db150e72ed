/*
 * Menu entry that, when a challenge id is current, completes that challenge's days in the
 * background until 30 are recorded; with no id it does nothing.
 */
package app.brimedex

import app.challenges.details.ChallengeDetailsViewModel
import app.evsatia.MenuItem
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CompleteChallengeItem(private val configuration: BrimeDexConfiguration, title: String) : MenuItem(
    title
) {
    override fun execute() {
        val challengeId = ChallengeDetailsViewModel.currentChallengeId ?: return

        GlobalScope.launch {
            configuration.fillWorkoutHistory(challengeId, 30)
        }
    }

}
