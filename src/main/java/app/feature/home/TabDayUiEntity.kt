/*
 * Holds what one day cell of the tab layout needs to draw itself.
 */
package app.feature.home

import java.time.LocalDate

data class TabDayUiEntity(
    val dots: DotCount?,
    val ticks: TickCount?,
    val date: LocalDate,
    val isToday: Boolean,
    val isSelected: Boolean,
)
