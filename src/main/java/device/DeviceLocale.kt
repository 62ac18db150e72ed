package device

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * The locale the device is set to, whatever locale the app's own resources use.
 */
object DeviceLocale {

    /**
     * Resources.getSystem() reads the system configuration, not the app's. With no locale listed,
     * the JVM default is used.
     */
    fun current(): Locale =
        ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0] ?: Locale.getDefault()
}
