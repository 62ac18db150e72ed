/*
 * Opens ExperimentsActivity after handing it the Oracle through a static field, since the intent
 * carries no extras.
 */
package app.brimedex.item

import android.content.Context
import android.content.Intent
import app.analytics.Oracle
import app.evsatia.MenuItem2
import com.dormevan.ramen.brimedex.ui.experiments.ExperimentsActivity

class ExperimentsItem(
    private val context: Context, private val oracle: Oracle
) : MenuItem2("\uD83D\uDCCA Experiments") {

    override fun execute() {
        // Assigned before startActivity so the field is already set when the activity is launched.
        ExperimentsActivity.oracle = oracle
        val intent = Intent(context, ExperimentsActivity::class.java)
        // Starting an activity from a Context that may not be an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
