/*
 * Saves weight as a Float under "current_weight", losing Double precision, with a blocking commit.
 */
package app.onboarding

class StoreCurrentWeightJob(private val useCase: OnboardingPreferences, private val value: Double) {
    fun execute(): Boolean = useCase.preferences.edit().putFloat("current_weight", value.toFloat()).commit()
}
