/*
 * Three weight goals, with ordinals 0 to 2 in declared order.
 */
package app.onboarding

enum class WeightGoal {
    GAINING, LOSING, MAINTAINING
}
