/*
 * Opens RedeemGiftCodeActivity with the Oracle set in its static field, but only once the Oracle
 * reports that it is set up.
 */
package app.brimedex.item

import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.analytics.Oracle
import app.evsatia.MenuItem2
import com.dormevan.ramen.brimedex.ui.redeemgiftcode.RedeemGiftCodeActivity
import com.dormevan.thirtydayfitness.R

class RedeemGiftCodeItem(private val context: Context, private val oracle: Oracle) :
    MenuItem2("\uD83C\uDF81 ${context.getString(R.string.redeem_gift_code_item)}") {

    override fun execute() {
        // Guard: when the Oracle is not set up, show a short error toast and return without
        // starting anything.
        if (!oracle.isSetup()) {
            Toast.makeText(
                context,
                context.getString(R.string.item_error_ramen_not_setup),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Assigned before startActivity so the field is set when the activity launches.
        RedeemGiftCodeActivity.oracle = oracle
        val intent = Intent(context, RedeemGiftCodeActivity::class.java)
        // New-task flag is needed because the context may not be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
