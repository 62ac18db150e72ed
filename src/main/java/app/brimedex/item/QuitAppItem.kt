/*
 * Menu item whose only action is launching ExitActivity with the stored context.
 */
package app.brimedex.item

import android.content.Context
import app.evsatia.MenuItem2
import com.dormevan.brimedex.ui.items.exit.ExitActivity

class QuitAppItem(private val context: Context) : MenuItem2("\u274C Quit app") {

    override fun execute() {
        ExitActivity.Launcher.launch(context)
    }
}
