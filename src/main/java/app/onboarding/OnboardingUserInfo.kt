package app.onboarding

import app.workout.entity.Gender
import java.io.Serializable
import java.util.Date

/**
 * Every field is optional so the form can fill in one step at a time.
 */
data class OnboardingUserInfo(
    var name: String? = null,
    var birthDate: Date? = null,
    var height: Double? = null,
    var weight: Double? = null,
    var targetWeight: Double? = null,
    var gender: Gender? = null,
    var activityLevel: ActivityLevel? = ActivityLevel.INACTIVE,
    var areas: Set<BodyArea> = setOf(),
    var motivation: Motivation? = null
) : Serializable {
    /**
     * Copied once from the constructor value; later assignments to gender do not update this
     * property, and it is outside equals, hashCode and copy.
     */
    var genderBackup: Gender? = gender
}
