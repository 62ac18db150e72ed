/*
 * Saves the gender's `apiValue` string under "gender" using a blocking commit and returns its
 * result.
 */
package app.onboarding

import app.workout.entity.Gender

class StoreGenderJob(private val useCase: OnboardingPreferences, private val value: Gender) {
    fun execute(): Boolean = useCase.preferences.edit().putString("gender", value.apiValue).commit()
}
