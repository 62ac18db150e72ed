/*
 * Reads manufacturer, model and SDK level from Build, copies the combined line to the clipboard
 * and shows it in a long toast.
 */
package app.brimedex.item

import android.content.Context
import android.os.Build
import android.widget.Toast
import app.evsatia.MenuItem2
import app.util.DeviceUtils
import com.dormevan.thirtydayfitness.R

class DeviceInfoItem(private val context: Context) :
    MenuItem2("\uD83D\uDCF1 ${context.getString(R.string.device_info_item)}") {

    override fun execute() {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val androidVersion = Build.VERSION.SDK_INT

        // The version part is the integer API level, not the release name, e.g. "<manufacturer>
        // <model> Android API 33".
        val text = "$manufacturer $model Android API $androidVersion"
        DeviceUtils.copyToClipboard(context, text = text)
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }
}
