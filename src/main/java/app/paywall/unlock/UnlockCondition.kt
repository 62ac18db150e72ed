/*
 * Lists named unlock conditions, each tied to a lowercase snake_case label string; the companion
 * object declares no members.
 */
package app.paywall.unlock

/**
 * The label is a separate string, so renaming a constant leaves its label unchanged.
 */
enum class UnlockCondition(val label: String) {
    INSTANT("instant"),
    AFTER_ONBOARDING("after_onboarding"),
    LOCKED_PLAN("plan"),
    LOCKED_LIBRARY_EXERCISES("library_exercises"),
    LOCKED_LIBRARY_WORKOUTS("library_workouts"),
    LOCKED_CHALLENGE("challenge"),
    LOCKED_WORKOUT_HISTORY("workout_history"),
    PLAN_REPLACE_WORKOUT("plan_replace_workout"),
    MEAL_PLAN("meal_plan");

    companion object {
    }
}
