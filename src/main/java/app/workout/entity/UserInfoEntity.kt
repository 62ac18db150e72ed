/*
 * Room row for a user's profile, fitness settings, workout preferences and app-usage counters.
 * Every field has a default, so a row can be built with no arguments; birthDate calls clock() on
 * each construction.
 */
package app.workout.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.args.clock
import app.data.exercise.WeekPlanGenerator
import app.onboarding.ActivityLevel
import app.onboarding.Motivation
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
import java.time.DayOfWeek
import java.util.Date

@Entity(tableName = "user_info_table")
data class UserInfoEntity(
    @JvmField var name: String = "",
    @JvmField var fitnessLevel: FitnessLevel = FitnessLevel.BEGINNER_1,
    @JvmField var totalLevelWorkoutTime: Int = 0,
    @JvmField var birthDate: Date = clock(),
    @JvmField var height: Double = 0.0,
    @JvmField var weight: Double = 0.0,
    @JvmField var targetWeight: Double = 0.0,
    @JvmField var gender: Gender = Gender.FEMALE,

    // Defaults to the workout days of the INACTIVE activity level.
    @JvmField val preferredWorkoutDaysOfWeek: Set<DayOfWeek> = WeekPlanGenerator.workoutDaysFor(
        ActivityLevel.INACTIVE.workoutsPerWeek
    ),

    // Per-day target workout duration in minutes, defaulting to the INACTIVE
    // activity level's recommended minutes.
    @JvmField var dailyWorkoutTimeMinutes: Int = ActivityLevel.INACTIVE.recommendedMinutes,

    @JvmField var hasHitPaywall: Boolean = false,

    @JvmField var reviewPromptDisplayedCount: Int = 0,
    @JvmField var sentToGooglePlayCount: Int = 0,
    @JvmField var secondsInLiveWorkout: Int = 0,

    @JvmField var skipWarmup: Boolean = false,
    @JvmField var skipCooldown: Boolean = false,
    @JvmField var motivation: Motivation? = null,
    @JvmField var email: String? = null,
) {
    /**
     * The key is a fixed string unless reassigned, so every row built with the default shares one
     * id, stored in column id; inserting another such row therefore targets the same key.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    @JvmField
    var userInfoId: String = "UserInfoID"
}
