package app.brimedex.item

import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.evsatia.MenuItem2

/**
 * Opens the system language settings, so the device locale can be switched; the app notices the
 * change through its locale receiver and imports its content again in the new language.
 */
class LocaleMenuItem(private val context: Context) : MenuItem2("\uD83C\uDF10 Change locale") {

    override fun execute() {
        // This opens the system language list; the app changes nothing itself here.
        val intent = Intent(Settings.ACTION_LOCALE_SETTINGS)
        // NEW_TASK is needed because the context may not be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
