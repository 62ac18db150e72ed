/*
 * Saves the level's integer under "activity_level" with a blocking commit, returning its result.
 */
package app.onboarding

class StoreActivityLevelJob2(private val useCase: OnboardingPreferences, private val value: ActivityLevel) {
    fun execute(): Boolean = useCase.preferences.edit().putInt("activity_level", value.level).commit()
}
