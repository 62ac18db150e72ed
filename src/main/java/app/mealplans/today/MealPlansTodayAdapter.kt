/*
 * Shows a flat list of schedule rows in a RecyclerView: a date row, then a title row and a meal
 * row for each meal. Each row kind gets its own layout and view holder, and only meal rows receive
 * the click listener. Because items is a plain var that never notifies, callers must report
 * changes themselves, for example with MealPlansTodayDiffCallback.
 */
package app.mealplans.today

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mealplans.schedule.model.ScheduleRow
import com.dormevan.thirtydayfitness.R

class MealPlansTodayAdapter(
    private val clickListener: MealPlanClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<ScheduleRow> = emptyList()

    init {
        // Stable ids let RecyclerView keep views matched to rows across updates, so getItemId must
        // return the same id for the same row every time.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Derives a Long per row kind: the date's epoch-day count, the title's value, or the meal id's
     * hashCode widened to Long, so a hashCode of -3 gives -3L.
     */
    override fun getItemId(position: Int): Long {
        val item = items[position]
        return when (item) {
            is ScheduleRow.DateItem -> item.date.toEpochDay()
            is ScheduleRow.TitleItem -> item.title.value.toLong()
            is ScheduleRow.MealItem -> item.id.hashCode().toLong()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is ScheduleRow.DateItem -> VIEW_TYPE_DATE
            is ScheduleRow.MealItem -> VIEW_TYPE_MEAL
            is ScheduleRow.TitleItem -> VIEW_TYPE_TITLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // viewType only ever holds one of the constants returned by getItemViewType, so the else
        // branch is reached only if the two methods drift apart.
        return when (viewType) {
            VIEW_TYPE_DATE -> {
                val view = inflater.inflate(R.layout.meal_plans_today_date_item, parent, false)
                MealPlanViewHolder.DateViewHolder(view)
            }
            VIEW_TYPE_TITLE -> {
                val view = inflater.inflate(R.layout.meal_plans_today_title_item, parent, false)
                MealPlanViewHolder.MealHeaderViewHolder(view)
            }
            VIEW_TYPE_MEAL -> {
                val view = inflater.inflate(R.layout.meal_plans_meal_item, parent, false)
                MealPlanViewHolder.RecipeViewHolder(view, clickListener)
            }
            else -> error("The current viewType: $viewType is unknown.")
        }
    }

    /**
     * The cast assumes every holder built in onCreateViewHolder is a MealPlanViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MealPlanViewHolder).bind(items[position])
    }

    /**
     * The values only need to be distinct from each other.
     */
    companion object {
        private const val VIEW_TYPE_DATE = 1
        private const val VIEW_TYPE_TITLE = 2
        private const val VIEW_TYPE_MEAL = 3
    }
}
