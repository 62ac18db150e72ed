package app.onboarding

import java.io.Serializable

/**
 * Classification related to the level of activity of a user
 */
enum class ActivityLevel(val level: Int): Serializable {
    /**
     * The level int is unused by these methods; behaviour comes from the when
     * branches.
     */
    INACTIVE(0),
    MODERATELY_ACTIVE(1),
    ACTIVE(2),
    VERY_ACTIVE(3);

    /**
     * INACTIVE and MODERATELY_ACTIVE share 15 minutes; the upper two share 20.
     */
    val recommendedMinutes: Int
        get() = when (this) {
            INACTIVE -> 15
            MODERATELY_ACTIVE -> 15
            ACTIVE -> 20
            VERY_ACTIVE -> 20
        }

    val workoutsPerWeek: Int
        get() = when (this) {
            INACTIVE -> 3
            MODERATELY_ACTIVE -> 3
            ACTIVE -> 4
            VERY_ACTIVE -> 5
        }

    /**
     * Each step up raises the multiplier, e.g. 1.15 for INACTIVE to 1.4 for VERY_ACTIVE.
     */
    fun getMultiplier(): Double {
        return when(this) {
            INACTIVE -> 1.15
            MODERATELY_ACTIVE -> 1.25
            ACTIVE -> 1.35
            VERY_ACTIVE -> 1.4
        }
    }

    companion object
}
