/*
 * Shows the week's day strip in a RecyclerView through a ListAdapter. Each cell shows the short
 * weekday name in the supported locale. Below the name, a cell shows either the day-of-month
 * number or a single, double or triple checkmark, and it can also show one, two or three dots.
 * Today and the selected day are marked through the cell view's activated and selected states. A
 * tap is passed to the onDayClicked lambda, which each holder carries.
 */
package app.fitness.plan.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.args.LocaleResolver
import app.feature.home.DotCount
import app.feature.home.TickCount
import app.feature.home.TabDayUiEntity
import com.dormevan.thirtydayfitness.R
import java.time.format.TextStyle

class WeekDayAdapter(
    private val onDayClicked: (TabDayUiEntity) -> Unit,
) : ListAdapter<TabDayUiEntity, WeekDayAdapter.DayViewHolder>(ItemDiffCallback()) {

    /**
     * The item id is the day count from the epoch, so the epoch day itself gets 0 and the next day
     * gets 1. A given date keeps the same id wherever it sits in the list.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).date.toEpochDay()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DayViewHolder = DayViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.fitness_plan_header_day_item,
            parent,
            false
        ), onDayClicked
    )

    override fun onBindViewHolder(
        holder: DayViewHolder,
        position: Int
    ) {
        val currentDay = getItem(position)
        holder.containerView.isActivated = currentDay.isToday
        holder.containerView.isSelected = currentDay.isSelected
        // A new listener is set on every bind, so a recycled holder never keeps the day it showed
        // before.
        holder.containerView.setOnClickListener(ItemClickListener(holder, currentDay))

        holder.dayName.text = currentDay.date.dayOfWeek.getDisplayName(
            TextStyle.SHORT,
            LocaleResolver.supportedLocale
        )
        // Holders are recycled, so both views are hidden first. Only the branch that matches turns
        // one of them back on. With ticks null, the number shows. With TickCount.TWO, only the
        // double checkmark shows.
        holder.dayNumber.isVisible = false
        holder.checks.isVisible = false
        when (val ticks = currentDay.ticks) {
            null -> {
                // show the day number
                holder.dayNumber.text = currentDay.date.dayOfMonth.toString()
                holder.dayNumber.isVisible = true
            }

            TickCount.ONE -> {
                holder.checks.setImageResource(R.drawable.ic_checkmark_single)
                holder.checks.isVisible = true
            }

            TickCount.TWO -> {
                holder.checks.setImageResource(R.drawable.ic_checkmark_double)
                holder.checks.isVisible = true
            }

            TickCount.THREE -> {
                holder.checks.setImageResource(R.drawable.ic_checkmark_triple)
                holder.checks.isVisible = true
            }
        }

        // Dots are shown by default and hidden only when the day has no dot count.
        holder.dots.isVisible = true
        when (val dots = currentDay.dots) {
            DotCount.ONE -> holder.dots.setImageResource(R.drawable.ic_dot_single)
            DotCount.TWO -> holder.dots.setImageResource(R.drawable.ic_dot_double)
            DotCount.THREE -> holder.dots.setImageResource(R.drawable.ic_dot_triple)
            null -> holder.dots.isVisible = false
        }
    }

    /**
     * The four child views are looked up once, when the holder is created, and reused on every
     * bind.
     */
    class DayViewHolder(
        val containerView: View,
        val onDayClicked: (TabDayUiEntity) -> Unit,
    ) : RecyclerView.ViewHolder(containerView) {
        val dayName: TextView = containerView.findViewById<TextView>(R.id.dayName)
        val dayNumber: TextView = containerView.findViewById<TextView>(R.id.dayNumber)
        val checks: ImageView = containerView.findViewById<ImageView>(R.id.checks)
        val dots: ImageView = containerView.findViewById<ImageView>(R.id.dots)
    }
}
