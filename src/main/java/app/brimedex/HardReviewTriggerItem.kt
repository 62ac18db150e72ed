/*
 * Menu entry that calls triggerHardReview(true) on the configuration's reviewManager from a
 * main-dispatcher coroutine, so execute returns at once.
 */
package app.brimedex

import app.evsatia.MenuItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HardReviewTriggerItem(
    private val configuration: BrimeDexConfiguration,
    title: String
) : MenuItem(
    title
) {
    override fun execute() {
        GlobalScope.launch(Dispatchers.Main) {
            configuration.reviewManager.triggerHardReview(true)
        }
    }
}
