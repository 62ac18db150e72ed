/*
 * Saves the name string under "name" with a blocking commit.
 */
package app.onboarding

class StoreNameJob(private val useCase: OnboardingPreferences, private val name: String) {
    fun execute(): Boolean = useCase.preferences.edit().putString("name", this.name).commit()
}
