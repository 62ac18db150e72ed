/*
 * Converts the stored age in years into a birthdate on January 1 of the current year minus that
 * age. With no stored age, it logs an error and returns clock().
 */
package app.onboarding

import app.args.clock
import app.args.localeProvider
import app.logging.LogHub
import java.util.Calendar
import java.util.Date

class BirthdateLoader(private val useCase: OnboardingPreferences) {
    suspend fun load(): Date {
        val stored = useCase.preferences.getInt("age", -1)

        return if (stored != -1) {
            val calendar = Calendar.getInstance(localeProvider())
            calendar[Calendar.DAY_OF_YEAR] = 1
            calendar[Calendar.MONTH] = Calendar.JANUARY
            calendar[Calendar.DAY_OF_MONTH] = 1
            // A stored age of 30 gives a year 30 below the current one.
            calendar[Calendar.YEAR] = Calendar.getInstance(localeProvider())[Calendar.YEAR] - stored

            calendar.time
        } else {
            LogHub.error(Throwable("Stored age was null"))
            clock()
        }
    }
}
