/*
 * Lists the notification kinds for fitness plans, challenges and meal plans. Each constant's id
 * equals its Moshi @Json name, so JSON parsing and fromId map the same string to the same
 * constant.
 */
package app.workout.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class NotificationType(val id: String) {
    @Json(name = "plan_inactivity")
    FitnessPlanInactivity(id = "plan_inactivity"),

    @Json(name = "plan_new_week_without_progress")
    FitnessPlanNewWeekWithoutProgress(id = "plan_new_week_without_progress"),

    @Json(name = "plan_new_week")
    FitnessPlanNewWeek(id = "plan_new_week"),

    @Json(name = "challenges_workout_day")
    ChallengesWorkoutDay(id = "challenges_workout_day"),

    @Json(name = "plan_missing_two_workouts")
    FitnessPlanMissingTwoWorkouts(id = "plan_missing_two_workouts"),

    @Json(name = "plan_missing_first_workout")
    FitnessPlanMissingFirstWorkout(id = "plan_missing_first_workout"),

    @Json(name = "plan_workout_day")
    FitnessPlanWorkoutDay(id = "plan_workout_day"),

    @Json(name = "meals_advertising")
    MealPlanAdvertising(id = "meals_advertising"),

    @Json(name = "meals_inactivity")
    MealPlanInactivity(id = "meals_inactivity"),

    @Json(name = "meals_new_week")
    MealPlanNewWeek(id = "meals_new_week");

    companion object {
        /**
         * Scans every constant in turn; an id matching none makes first throw
         * NoSuchElementException, while "meals_new_week", for example, returns MealPlanNewWeek.
         */
        fun fromId(id: String): NotificationType = values().first { it.id == id }
    }
}
