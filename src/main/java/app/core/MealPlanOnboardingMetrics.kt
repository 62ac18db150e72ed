/*
 * Each function sends one named event through an analytics client. List answers are lower-cased or
 * sorted before sending, so the same choice always gives the same payload whatever order it was
 * made in.
 */
package app.core

import app.extensions.trackEvent
import app.serializedIntensity
import app.workout.entity.MealSelection
import app.workout.entity.RepetitionLevel
import java.util.Locale

// The answers of the meal-plan onboarding's pages, reported as the pages call them.

fun OnboardingMealPlanTracker.analyticsOnboardingMealPlanDietAnswered(dietId: String) =
    analytics.trackEvent("onboarding_meal_plan_diet_answered", mapOf("diet_id" to dietId))

/**
 * Meal names are lower-cased with the root locale and sorted, so choosing Lunch and then Breakfast
 * sends ["breakfast", "lunch"].
 */
fun OnboardingMealPlanTracker.analyticsOnboardingMealPlanDailyMealsAnswered(meals: MealSelection) =
    analytics.trackEvent(
        "onboarding_meal_plan_daily_meals_answered",
        mapOf("daily_meals" to meals.meals.map { it.name.lowercase(Locale.ROOT) }.sorted())
    )

fun OnboardingMealPlanTracker.analyticsOnboardingMealPlanVarietyAnswered(variety: RepetitionLevel) =
    analytics.trackEvent("onboarding_meal_plan_variety_answered", mapOf("meal_plan_variety" to variety.serializedIntensity()))

/**
 * avoid_items_popup_trigger is always "onboarding" here; the page's own trigger goes separately
 * under onboarding_meal_plan_trigger.
 */
fun OnboardingMealPlanTracker.trackOnboardingAvoidItemsPopupDisplayed(trigger: String) =
    analytics.trackEvent(
        "meal_plan_avoid_items_popup_displayed",
        mapOf("onboarding_meal_plan_trigger" to trigger, "avoid_items_popup_trigger" to "onboarding")
    )

/**
 * Unlike the functions above, this goes through the meal-plan metrics' client, and the category
 * ids are sorted so the list ignores selection order.
 */
fun AnalyticsTracker.trackOnboardingAvoidItemsAnswered(avoidedCategoryIds: Set<String>, trigger: String) =
    mealPlansMetrics.analytics.trackEvent(
        "onboarding_meal_plan_avoid_items_answered",
        mapOf("onboarding_meal_plan_trigger" to trigger, "avoided_food_categories" to avoidedCategoryIds.sorted())
    )
