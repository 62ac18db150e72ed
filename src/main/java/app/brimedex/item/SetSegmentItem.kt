/*
 * Opens SetSegmentActivity, first assigning the Oracle to the activity's static field so it is set
 * before the launch.
 */
package app.brimedex.item

import android.content.Context
import android.content.Intent
import app.analytics.Oracle
import app.evsatia.MenuItem2
import com.dormevan.ramen.brimedex.ui.setsegment.SetSegmentActivity

class SetSegmentItem(
    private val context: Context, private val oracle: Oracle
) : MenuItem2("\uD83D\uDD2E Set Experiment Segment") {

    override fun execute() {
        SetSegmentActivity.oracle = oracle
        val intent = Intent(context, SetSegmentActivity::class.java)
        // Required for startActivity when the context is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
