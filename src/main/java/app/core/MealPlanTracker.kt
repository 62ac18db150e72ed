/*
 * Contract for reporting that a meal plan was started.
 */
package app.core

interface MealPlanTracker {
    fun trackMealPlanStarted()
}
