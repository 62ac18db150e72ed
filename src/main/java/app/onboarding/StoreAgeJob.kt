/*
 * Saves the age as an int under "age" with a blocking commit.
 */
package app.onboarding

class StoreAgeJob(private val useCase: OnboardingPreferences, private val value: Int) {
    fun execute(): Boolean = useCase.preferences.edit().putInt("age", this.value).commit()
}
