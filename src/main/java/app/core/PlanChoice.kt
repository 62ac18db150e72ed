/*
 * Closed set of plan choices, each with a fixed string value.
 */
package app.core

sealed class PlanChoice(val value: String) {
    object EditPlan : PlanChoice("edit")
    object ContinuePlan : PlanChoice("continue")
}
