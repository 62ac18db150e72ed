/*
 * Builds the device section of the additional info from the current default Locale, default
 * TimeZone, Build constants and a DeviceTypeResolver, all read afresh on each invoke call. The
 * software part groups the OS level, the locale fields and the timezone; the hardware part groups
 * manufacturer, model and the resolved category.
 */
package app.network.interceptor

import android.app.Application
import android.os.Build
import app.util.DeviceTypeResolver
import com.dormevan.pico.domain.entities.additionalInfo.pico.PicoAdditionalInfo
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Provides the [PicoAdditionalInfo.Device] describing software and hardware of the device.
 */
internal class PicoAdditionalInfoDeviceProvider(private val application: Application) {
    suspend fun invoke(): PicoAdditionalInfo.Device {
        val osVersion = Build.VERSION.SDK_INT.toString()
        val countryCode = Locale.getDefault().country
        val phoneLanguage = Locale.getDefault().language
        // With a script the form is language-script_country, so sr, Latn and RS give sr-Latn_RS;
        // without one, en and US give en_US.
        val phoneRegion =
            if (!Locale.getDefault().script.isNullOrEmpty()) {
                "${Locale.getDefault().language}-${Locale.getDefault().script}_${Locale.getDefault().country}"
            } else {
                "${Locale.getDefault().language}_${Locale.getDefault().country}"
            }

        val timeZoneCode = TimeZone.getDefault().id
        val daylightSavingTime = TimeZone.getDefault().inDaylightTime(Date())
        // rawOffset is in milliseconds and leaves out daylight saving, so a UTC+1 zone gives 3600
        // even in summer; the daylight state is sent on its own.
        val secondsFromGmt: Int = TimeZone.getDefault().rawOffset / 1000
        val timezone = PicoAdditionalInfo.Device.Software.Timezone(timeZoneCode, daylightSavingTime, secondsFromGmt)

        val software = PicoAdditionalInfo.Device.Software(osVersion, countryCode, phoneLanguage, phoneRegion, timezone)

        val manufacturer = Build.MANUFACTURER ?: ""
        val model = Build.MODEL ?: ""
        val category = DeviceTypeResolver().resolve(application)

        val hardware = PicoAdditionalInfo.Device.Hardware(manufacturer, model, category)

        return PicoAdditionalInfo.Device(software, hardware)
    }
}
