/*
 * Bundles the day cells, month labels and both arrow states for the tab layout.
 */
package app.feature.home

import java.time.Month

data class TabLayoutUiEntity(
    val days: List<TabDayUiEntity>,
    val months: List<Month>,
    val leftArrow: ArrowUiEntity,
    val rightArrow: ArrowUiEntity,
)
