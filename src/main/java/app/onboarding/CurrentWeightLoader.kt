/*
 * Reads the stored current weight as a Double, treating the -1 sentinel as missing: it logs an
 * error and returns 0.0.
 */
package app.onboarding

import app.logging.LogHub

class CurrentWeightLoader(private val useCase: OnboardingPreferences) {
    suspend fun load(): Double {
        val stored = useCase.preferences.getFloat("current_weight", -1f)

        val result =
            if (stored == -1f) {
                LogHub.error(Throwable("Stored current weight was null"))
                0.0
            } else {
                stored.toDouble()
            }

        return result
    }
}
