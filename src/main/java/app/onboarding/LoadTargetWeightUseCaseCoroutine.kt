/*
 * Reads the stored target weight as a Double; when the -1 default comes back, it reports the error
 * and returns 0.0.
 */
package app.onboarding

import app.logging.LogHub

internal class LoadTargetWeightUseCaseCoroutine(
    private val useCase: OnboardingPreferences
) {

    suspend fun invoke(): Double {
        val sp = useCase.preferences
        // -1 marks a target weight that was never stored
        val targetWeight = sp.getFloat("target_weight", -1f)
        // An exact float comparison works here because getFloat returns the default unchanged when
        // the key is absent.
        return if (targetWeight == -1f) {
            val error = Throwable("Stored target weight was null")
            LogHub.report(error)
            0.0
        } else {
            targetWeight.toDouble()
        }
    }

}
