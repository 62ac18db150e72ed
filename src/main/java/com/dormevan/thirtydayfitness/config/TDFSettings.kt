/*
 * Holds the app's settings as parsed from JSON by a Moshi-generated adapter. Every field has a
 * default, so any key missing from the JSON falls back to the value written below.
 * getDefaultNotificationLocalTime combines the hour and minute fields into a time of day.
 */
package com.dormevan.thirtydayfitness.config

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalTime

@Keep
@JsonClass(generateAdapter = true)
data class TDFSettings(

    @Json(name = "support_email")
    val supportEmail: String = "support@mail.example",

    @Json(name = "main_subscription_id")
    val mainSubscriptionId: String = "com.dormevan.thirtydayfitness.1w_t10_1w",

    @Json(name = "monetisation_type")
    val monetisationType: MonetisationType = MonetisationType.SOFT_PAYWALL,

    @Json(name = "instant_paywall_enabled")
    val instantPaywallEnabled: Boolean = false,

    @Json(name = "number_of_free_workouts")
    val numberOfFreeWorkouts: Int = 1,

    @Json(name = "meal_plan_enabled")
    val mealPlanEnabled: Boolean = true,

    @Json(name = "fitness_plan_enabled")
    val fitnessPlanEnabled: Boolean = true,

    @Json(name = "in_app_review_enabled")
    val inAppReviewEnabled: Boolean = false,

    @Json(name = "workout_notification_hour")
    val workoutNotificationHour: Int = 8,

    @Json(name = "workout_notification_minute")
    val workoutNotificationMinute: Int = 30,

    @Json(name = "notifications_enabled")
    val areNotificationsEnabled: Boolean = true,

    @Json(name = "prearrange_workout_days_in_onboarding")
    val prearrangeWorkoutDaysInOnboarding: Boolean = false,

    @Json(name = "email_collection")
    val emailCollection: EmailCollection = EmailCollection.DISABLED,

    @Json(name = "paywall_type")
    val paywallType: PaywallType = PaywallType.PRICE_ON_TOP,

    @Json(name = "paywall_dislike_link_enabled")
    val paywallDislikeLinkEnabled: Boolean = true

) {
    /**
     * Builds the time from the hour and minute fields, so the defaults give 08:30. LocalTime.of
     * throws DateTimeException if the hour is outside 0..23 or the minute is outside 0..59.
     */
    fun getDefaultNotificationLocalTime(): LocalTime = LocalTime.of(
        workoutNotificationHour,
        workoutNotificationMinute
    )
}
