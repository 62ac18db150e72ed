package com.dormevan.thirtydayfitness.logic.notifications

import com.squareup.moshi.JsonClass
import java.time.LocalTime

/**
 * Represents the user's choice about the possible notifications they may receive.
 *
 * @property areNotificationsEnabled whether the user chose to enable any type of notification
 * @property areChallengeNotificationsEnabled whether the user chose to enable the challenges notifications
 * @property areFitnessPlanNotificationsEnabled whether the user chose to enable the fitness plan
 * notifications
 * @property areMealPlanNotificationsEnabled whether the user chose to enable the meal plan
 * notifications
 * @property notificationLocalTime the local time the user chose as the time at which to receive
 * their notifications
 */
@JsonClass(generateAdapter = true)
data class NotificationSettings(
    val areNotificationsEnabled: Boolean,
    val areChallengeNotificationsEnabled: Boolean,
    val areFitnessPlanNotificationsEnabled: Boolean,
    val areMealPlanNotificationsEnabled: Boolean,
    val notificationLocalTime: LocalTime
) {

    /**
     * Whether the given notification category is enabled by the user.
     */
    fun isCategoryEnabled(category: Notification.Category): Boolean {
        // The global switch overrides every per-category flag.
        return if (!areNotificationsEnabled) {
            false
        } else {
            // This when is an expression with no else branch, so a new category will not compile
            // until it gets a branch here.
            when (category) {
                Notification.Category.ChallengesCategory -> areChallengeNotificationsEnabled
                Notification.Category.FitnessPlanCategory -> areFitnessPlanNotificationsEnabled
                Notification.Category.MealPlanCategory -> areMealPlanNotificationsEnabled
            }
        }
    }
}
