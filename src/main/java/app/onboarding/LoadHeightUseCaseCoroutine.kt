/*
 * Reads the stored height as a Double; when no height is stored, it reports the error through
 * LogHub and returns 0.0 instead.
 */
package app.onboarding

import app.logging.LogHub

internal class LoadHeightUseCaseCoroutine(
    private val useCase: OnboardingPreferences
) {

    suspend fun invoke(): Double {
        val sp = useCase.preferences
        // -1 marks a height that was never stored
        val height = sp.getFloat("height", -1f)
        return if (height == -1f) {
            val error = Throwable("Stored height was null")
            LogHub.report(error)
            0.0
        } else {
            height.toDouble()
        }
    }

}
