/*
 * Tells a list differ how to compare day tabs: tabs with equal dates are the same item.
 */
package app.fitness.plan.adapter

import androidx.recyclerview.widget.DiffUtil
import app.feature.home.TabDayUiEntity

class ItemDiffCallback : DiffUtil.ItemCallback<TabDayUiEntity>() {
    override fun areItemsTheSame(oldItem: TabDayUiEntity, newItem: TabDayUiEntity): Boolean {
        return oldItem.date == newItem.date
    }

    override fun areContentsTheSame(oldItem: TabDayUiEntity, newItem: TabDayUiEntity): Boolean {
        // Full data equality decides whether a matched tab must be redrawn.
        return oldItem == newItem
    }
}
