package app.util

import android.content.Context
import android.content.res.Configuration

/**
 * Tells a phone from a tablet by the screen's smallest width (600dp and up is a tablet), as the
 * Oracle "Device-Type" header and Pico's device info report it.
 */
class DeviceTypeResolver {

    enum class DeviceType { PHONE, TABLET }

    fun resolve(context: Context): DeviceType {
        val configuration: Configuration = context.resources.configuration
        // smallestScreenWidthDp does not change with rotation, so a device keeps its type in
        // landscape.
        return if (configuration.smallestScreenWidthDp >= 600) DeviceType.TABLET else DeviceType.PHONE
    }
}
