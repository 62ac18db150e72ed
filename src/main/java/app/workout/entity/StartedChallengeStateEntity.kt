package app.workout.entity

import app.args.today
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * One row of started_challenge_state_table: the progress of one challenge. A challenge that was
 * never started has no row; callers then use a fresh state (level 1, no day completed).
 */
data class StartedChallengeStateEntity(
    @JvmField var challengeId: String,
    @JvmField var level: Int = 1,
    @JvmField var daysCompleted: Int = 0,
    @JvmField var lastCompletedDayDate: Date? = null,
    @JvmField var currentConsecutiveDays: Int = 0,
) {
    /** The last day was completed on today's calendar date. */
    fun isCompletedToday(): Boolean = lastCompletedLocalDate() == today()

    /** The last day was completed on yesterday's calendar date. */
    fun isCompletedYesterday(): Boolean = lastCompletedLocalDate() == today().minusDays(1)

    /**
     * A rest day: the streak reached [STREAK_DAYS] consecutive days (or a multiple of it) and its
     * last day was done yesterday, so today is for resting.
     */
    fun isStreakActive(): Boolean =
        currentConsecutiveDays > 0 && currentConsecutiveDays % STREAK_DAYS == 0 && isCompletedYesterday()

    /** All [CHALLENGE_DAYS] days of the current level are done. */
    fun isChallengeComplete(): Boolean = daysCompleted >= CHALLENGE_DAYS

    /**
     * Converted in the device's current zone, so "today" follows the local calendar. A null date
     * gives null, and the today and yesterday checks then return false.
     */
    private fun lastCompletedLocalDate(): LocalDate? =
        lastCompletedDayDate?.toInstant()?.atZone(ZoneId.systemDefault())?.toLocalDate()

    companion object {
        // daysCompleted of 30 or more counts as complete.
        const val CHALLENGE_DAYS = 30
        // Example: 6 or 12 consecutive days, with the last one yesterday, is a rest day; 5 or 7 is
        // not.
        const val STREAK_DAYS = 6
    }
}
