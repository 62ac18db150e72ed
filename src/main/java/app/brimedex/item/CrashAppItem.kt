package app.brimedex.item

import android.content.Context
import app.evsatia.MenuItem2
import com.dormevan.ramen.brimedex.ui.ExitActivity
import java.util.Locale

class CrashAppItem(private val context: Context) : MenuItem2("\uD83C\uDF86 Crash app") {

    override fun execute() {
        // Exits first, then crashes with a NullPointerException.
        ExitActivity.exit(context)
        // Deliberately dereferences null to crash the app.
        val text: String? = null
        text!!.toUpperCase(Locale.getDefault())
    }
}
