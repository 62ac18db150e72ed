/*
 * Saves height as a Float under "height" with a blocking commit.
 */
package app.onboarding

class StoreHeightJob(private val useCase: OnboardingPreferences, private val value: Double) {
    fun execute(): Boolean = useCase.preferences.edit().putFloat("height", value.toFloat()).commit()
}
