/*
 * Lists the callbacks the week plan rows send to their host: four for a workout row, plus premium
 * unlock and feedback, which carry no item.
 */
package app.fitness.plan.adapter

import app.feature.home.DayItem

interface PlanWeekActions {
    fun onWorkoutTap(workout: DayItem.WorkoutItem)

    fun onPlanCompleted(workout: DayItem.WorkoutItem)

    fun onPlanReplace(workout: DayItem.WorkoutItem)

    fun onPlanReset(workout: DayItem.WorkoutItem)

    fun onUnlockPremium()

    fun onFeedback()
}
