/*
 * Saves weight as a Float under "target_weight" with a blocking commit, returning success.
 */
package app.onboarding

class StoreTargetWeightJob(private val useCase: OnboardingPreferences, private val value: Double) {
    fun execute(): Boolean = useCase.preferences.edit().putFloat("target_weight", value.toFloat()).commit()
}
