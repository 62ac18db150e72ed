/*
 * Menu item that calls Subscriptions.setPremium with null; the context argument is accepted but
 * not stored.
 */
package app.brimedex.item

import android.content.Context
import app.billing.Subscriptions
import app.evsatia.MenuItem2

class RestorePremiumItem(
    context: Context,
    private val monopoly: Subscriptions
) : MenuItem2("\uD83D\uDCB8 Restore isPremium") {

    override fun execute() {
        monopoly.setPremium(null)
    }
}
