/*
 * Maps the stored activity-level integer to its ActivityLevel, logging an error and returning
 * INACTIVE when none is stored.
 */
package app.onboarding

import app.logging.LogHub

class ActivityLevelLoader(private val useCase: OnboardingPreferences) {
    suspend fun load(): ActivityLevel {
        val stored = useCase.preferences.getInt("activity_level", -1)

        if (stored != -1) {
            // Throws if no enum entry has this level.
            return ActivityLevel.values().first { it.level == stored }
        }

        // unexpected - return default
        LogHub.error(Throwable("Stored activity level was null"))
        return ActivityLevel.INACTIVE
    }
}
