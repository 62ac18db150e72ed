/*
 * Relays a click on the view to the given day holder's onDayClicked, passing the day entity
 * captured at construction.
 */
package app.fitness.plan.adapter

import android.view.View
import app.feature.home.TabDayUiEntity

class ItemClickListener(
    private val weekDayAdapter: WeekDayAdapter.DayViewHolder,
    private val item: TabDayUiEntity
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        weekDayAdapter.onDayClicked(item)
    }
}
