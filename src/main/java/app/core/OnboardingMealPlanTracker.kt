package app.core

import app.pico.AnalyticsClient
import app.extensions.trackEvent
import app.serializedIntensity
import java.util.Locale

/**
 * Every call sends the same event with a trigger fixed to "meals".
 */
class OnboardingMealPlanTracker(val analytics: AnalyticsClient) : MealPlanTracker {

    override fun trackMealPlanStarted() {
        analytics.trackEvent(
                "onboarding_meal_plan_started",
                mapOf(
                        "onboarding_meal_plan_trigger" to "meals"
                )
        )
    }

    /** Reports that Today shows the plan being generated (MealPlansTodayViewModel). */
    fun trackMealPlanLoadingDisplayed() {
        analytics.trackEvent("meal_plan_loading_displayed")
    }

    /** Reports a tap on the Schedule page's back-to-today button (MealPlansScheduleViewModel). */
    fun backToTodayTapped() {
        analytics.trackEvent("meal_plan_back_to_today_tapped")
    }

    /** Reports a swipe to another meal of a Schedule day, with that day's offset from today. */
    fun scheduleTabScrolled(mealTime: String?, weekOffset: Int) {
        analytics.trackEvent(
            "meal_plan_schedule_scrolled",
            mapOf("meal_time" to mealTime, "week_offset" to weekOffset)
        )
    }

    /** Reports the inputs a new meal plan was generated from (MealPlansManager). */
    fun trackNewMealPlanGenerated(payload: MealPlanGeneratedMetricsPayload) {
        analytics.trackEvent(
            "new_meal_plan_generated",
            mapOf(
                "diet_id" to payload.dietId,
                "meal_plan_variety" to payload.mealPlanVariety.serializedIntensity(),
                "avoided_food_categories" to payload.avoidedCategoriesIds.sorted(),
                "daily_meals" to payload.dailyMealsChoices.meals.map { it.name.lowercase(Locale.ROOT) }.sorted()
            )
        )
    }
}
