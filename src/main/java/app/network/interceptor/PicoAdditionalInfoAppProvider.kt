package app.network.interceptor

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import app.aaid.RamenConfig
import com.dormevan.pico.domain.entities.additionalInfo.pico.PicoAdditionalInfo

/**
 * Provides the [PicoAdditionalInfo.App] of the running application.
 */
internal class PicoAdditionalInfoAppProvider(
    private val settings: RamenConfig,
    private val application: Application,
) {

    suspend fun invoke(): PicoAdditionalInfo.App {
        // The provider is looked up and invoked on every call rather than cached.
        val appSecretProvider = settings.appSecretProvider()
        val appSecret = appSecretProvider()

        val versionName = getAppVersionName(application)
        val buildVersion = getAppBuildVersion(application)

        // The app secret is what is sent as appId.
        return PicoAdditionalInfo.App(
            appId = appSecret,
            version = versionName,
            build = buildVersion.toString(),
        )
    }
}

/**
 * Returns the version name of the app, or an empty string if it can't be read.
 */
private fun getAppVersionName(context: Context): String =
    try {
        // Flags 0 requests no extra package details. Any failure is logged, and the name falls
        // back to an empty string.
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        pInfo.versionName
    } catch (e: Exception) {
        Log.e("DeviceUtils", "Exception", e)
        ""
    }

/**
 * Returns the version code of the app, or 0 if it can't be read.
 */
private fun getAppBuildVersion(context: Context): Long =
    try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode exists only from API 28. Older devices use the int versionCode, widened
        // without loss.
        if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
    } catch (e: Exception) {
        Log.e("DeviceUtils", "Exception", e)
        // An unreadable build is therefore sent as "0".
        0L
    }
