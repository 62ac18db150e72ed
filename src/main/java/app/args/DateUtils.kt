package app.args

import java.util.TimeZone

/** The time zone the staff items (SkipOnboardingItem) build their dates in. */
object DateUtils {
    /** The device's current default time zone. */
    val DeviceTimeZone: TimeZone get() = TimeZone.getDefault()
}
