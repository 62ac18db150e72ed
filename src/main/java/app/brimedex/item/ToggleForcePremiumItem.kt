/*
 * Flips the forced premium flag in Subscriptions based on the current value of its premium state.
 */
package app.brimedex.item

import android.content.Context
import app.analytics.Oracle
import app.billing.Subscriptions
import app.evsatia.MenuItem2

class ToggleForcePremiumItem(
    context: Context,
    private val oracle: Oracle,
    private val monopoly: Subscriptions
) : MenuItem2("\uD83D\uDCB8 Toggle force isPremium") {

    override fun execute() {
        oracle.currentUser
        // Only a current value of true gives false; false or null both give true.
        monopoly.setPremium(monopoly.premiumState().value != true)
    }
}
