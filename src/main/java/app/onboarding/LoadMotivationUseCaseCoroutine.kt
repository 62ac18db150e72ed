/*
 * Returns the stored motivation matched by its label, or null when none is stored; an unmatched
 * label makes first throw.
 */
package app.onboarding

internal class LoadMotivationUseCaseCoroutine(
    private val useCase: OnboardingPreferences
) {

    suspend fun invoke(): Motivation? {
        val sp = useCase.preferences
        val storedValue = sp.getString("motivation", null)

        return storedValue?.let { Motivation.values().first { it.label == storedValue } }
    }

}
