/*
 * Menu item that launches ExitActivity and then throws a NullPointerException from the not-null
 * assertion on a null string.
 */
package app.brimedex.item

import android.content.Context
import app.evsatia.MenuItem2
import com.dormevan.brimedex.ui.items.exit.ExitActivity
import java.util.Locale

class CrashAppItem(private val context: Context) : MenuItem2("\uD83C\uDF86 Crash app") {

    override fun execute() {
        ExitActivity.Launcher.launch(context)
        // Deliberately dereferences null to crash the app.
        val text: String? = null
        // The assertion throws before uppercase is ever called.
        text!!.uppercase(Locale.getDefault())
    }
}
