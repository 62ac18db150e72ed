/*
 * Builds a "versionName (versionCode)" string from DeviceUtils, copies it to the clipboard and
 * shows it in a long toast when the menu item runs.
 */
package app.brimedex.item

import android.content.Context
import android.widget.Toast
import app.evsatia.MenuItem2
import app.util.DeviceUtils
import com.dormevan.thirtydayfitness.R

class AppInfoItem(private val context: Context) :
    MenuItem2("\uD83D\uDCF1 ${context.getString(R.string.app_info_item)}") {

    override fun execute() {
        // For example, version name 2.3 with version code 45 gives "2.3 (45)".
        val text = DeviceUtils.getVersionName(context) + " (${DeviceUtils.getVersionCode(context)})"
        DeviceUtils.copyToClipboard(context, text = text)
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }
}
