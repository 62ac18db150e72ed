/*
 * Reads the app's own version code and name from the package manager and copies plain text to the
 * clipboard. Both version lookups log any exception and then return 0 or an empty string.
 */
package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.util.Log

object DeviceUtils {
    fun getVersionCode(context: Context) = try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
    } catch (e: Exception) {
        Log.e("DeviceUtils", "Exception", e)
        0L
    }

    fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: Exception) {
        Log.e("DeviceUtils", "Exception", e)
        ""
    }

    fun copyToClipboard(context: Context, label: String = "", text: String) {
        // If the clipboard service is missing, the cast gives null and the copy does nothing.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        clipboard?.setPrimaryClip(ClipData.newPlainText(label, text))
    }
}
