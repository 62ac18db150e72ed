/*
 * Opens IDsActivity after placing the ActivityLog in the activity's static field, because the
 * intent itself passes no data.
 */
package app.brimedex.item

import android.content.Context
import android.content.Intent
import app.log.ActivityLog
import com.dormevan.ramen.brimedex.ui.ids.IDsActivity
import com.dormevan.thirtydayfitness.R
import app.evsatia.MenuItem2

class IdsItem(private val context: Context, private val concierge: ActivityLog) :
    MenuItem2("\uD83C\uDD94 ${context.getString(R.string.id_item)}") {

    override fun execute() {
        // Set before the launch so the field holds this ActivityLog when the activity starts.
        IDsActivity.activityLog = concierge
        val intent = Intent(context, IDsActivity::class.java)
        // New-task flag is required since the context is not guaranteed to be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
