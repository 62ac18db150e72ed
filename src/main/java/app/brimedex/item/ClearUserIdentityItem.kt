/*
 * Menu item that clears the user identity held by ActivityLog, confirms with a toast and then
 * launches ExitActivity.
 */
package app.brimedex.item

import android.content.Context
import android.widget.Toast
import app.evsatia.MenuItem2
import app.log.ActivityLog
import com.dormevan.brimedex.ui.items.exit.ExitActivity
import kotlinx.coroutines.runBlocking

class ClearUserIdentityItem(
    private val context: Context,
    private val concierge: ActivityLog,
) : MenuItem2("\uD83D\uDC7D Delete user ids") {

    override fun execute() {
        // runBlocking holds the calling thread until the clear completes, so the toast and the
        // exit only happen afterwards.
        runBlocking {
            concierge.clearUserIdentity()
        }
        Toast.makeText(context, "User identity changed.", Toast.LENGTH_SHORT).show()
        ExitActivity.Launcher.launch(context)
    }
}
