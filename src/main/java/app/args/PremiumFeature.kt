/*
 * Closed set of premium features as singleton objects; the name argument is not stored.
 */
package app.args

sealed class PremiumFeature(name: String) {
    object MealPlans : PremiumFeature("meal_plans")
    object FitnessPlans : PremiumFeature("fitness_plans")
    object InAppReview : PremiumFeature("in_app_review")
}
