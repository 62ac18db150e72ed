/*
 * Reads the stored day names as a set and converts each with DayOfWeek.valueOf; nothing stored
 * yields an empty set.
 */
package app.onboarding

import java.time.DayOfWeek

internal class LoadPreferredWorkoutDaysUseCaseCoroutine(private val useCase: OnboardingPreferences) {

    suspend fun invoke(): Set<DayOfWeek> {
        val sp = useCase.preferences
        val storedValue = sp.getStringSet("workout_days", null)
        return storedValue?.map { DayOfWeek.valueOf(it) }?.toSet() ?: setOf()
    }

}
