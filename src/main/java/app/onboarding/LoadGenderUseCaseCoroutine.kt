/*
 * Maps the stored "gender" preference to the Gender constant with the same apiValue; when nothing
 * is stored, it reports the error and returns FEMALE.
 */
package app.onboarding

import app.logging.LogHub
import app.workout.entity.Gender

internal class LoadGenderUseCaseCoroutine(
    private val useCase: OnboardingPreferences
) {

    suspend fun invoke(): Gender {
        val sp = useCase.preferences
        val storedValue = sp.getString("gender", null)
        return if (storedValue != null) {
            // first throws if no constant's apiValue equals the stored string.
            Gender.values().first { it.apiValue == storedValue }
        } else {
            val error = Throwable("Stored gender was null")
            LogHub.report(error)
            Gender.FEMALE
        }
    }

}
