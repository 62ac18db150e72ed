/*
 * Describes what the week plan screen shows: while loading, only the header and tab bar; once data
 * arrives, also the list of day rows.
 */
package app.fitness.plan.adapter

import app.feature.home.DayItem
import app.feature.home.HeaderUiEntity
import app.feature.home.TabLayoutUiEntity

sealed class PlanWeekState {
    data class Loading(
        val header: HeaderUiEntity,
        val tab: TabLayoutUiEntity,
    ) : PlanWeekState()

    data class Data(
        val header: HeaderUiEntity,
        val tab: TabLayoutUiEntity,
        val weekPlan: List<DayItem>,
    ) : PlanWeekState()
}
