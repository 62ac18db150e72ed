/*
 * Saves the motivation's label under "motivation" with a blocking commit.
 */
package app.onboarding

class StoreMotivationJob(private val useCase: OnboardingPreferences, private val value: Motivation) {
    fun execute(): Boolean = useCase.preferences.edit().putString("motivation", value.label).commit()
}
