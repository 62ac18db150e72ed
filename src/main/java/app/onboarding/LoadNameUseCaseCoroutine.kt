/*
 * Returns the stored name; when none is stored, it reports the error through LogHub and returns an
 * empty string instead.
 */
package app.onboarding

import app.logging.LogHub

internal class LoadNameUseCaseCoroutine(
    private val useCase: OnboardingPreferences
) {

    suspend fun invoke(): String {
        val sp = useCase.preferences
        val name = sp.getString("name", null) ?: run {
            val error = Throwable("Stored name was null")
            LogHub.report(error)
            ""
        }

        return name
    }

}
