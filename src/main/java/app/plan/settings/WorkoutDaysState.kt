/*
 * Holds the chosen workout days alongside the days the user may pick.
 */
package app.plan.settings

import java.time.DayOfWeek

class WorkoutDaysState(
    val selectedDays: Set<DayOfWeek>,
    val selectableDays: List<DayOfWeek>
)
