package app.workout.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.args.DateUtils
import app.data.exercise.WeekPlanGenerator
import app.onboarding.ActivityLevel
import app.onboarding.Motivation
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
import java.time.DayOfWeek
import java.util.Date

/**
 * Fixed primary key means the table holds at most one user row; inserting again targets that same
 * row.
 */
@Entity
data class UserInfoEntity(
    var name: String = "",
    var fitnessLevel: FitnessLevel = FitnessLevel.BEGINNER_1,
    var totalLevelWorkoutTime: Int = 0,
    var birthDate: Date = DateUtils.now(),
    var height : Double = 0.0,
    var weight: Double = 0.0,
    var targetWeight: Double = 0.0,
    var gender: Gender = Gender.FEMALE,

    // Defaults to the workout days of the INACTIVE activity level.
    val preferredWorkoutDaysOfWeek: Set<DayOfWeek> = WeekPlanGenerator.workoutDaysFor(
        ActivityLevel.INACTIVE.workoutsPerWeek
    ),

    // Per-day target workout duration in minutes, defaulting to the INACTIVE
    // activity level's recommended minutes.
    var dailyWorkoutTimeMinutes: Int = ActivityLevel.INACTIVE.recommendedMinutes,

    var hasHitPaywall: Boolean = false,

    var reviewPromptDisplayedCount: Int = 0,
    var sentToGooglePlayCount: Int = 0,
    var secondsInLiveWorkout: Int = 0,

    var skipWarmup: Boolean = false,
    var skipCooldown: Boolean = false,
    var motivation: Motivation? = null,
    var email: String? = null,
) {
    /**
     * Declared outside the constructor, so copy() and equals() ignore it; every instance shares
     * this constant key.
     */
    @PrimaryKey
    var userInfoId: String = "UserInfoID"
}
