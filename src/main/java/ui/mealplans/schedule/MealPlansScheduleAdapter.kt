package ui.mealplans.schedule

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import app.args.today
import app.mealplans.schedule.model.ScheduleItem
import app.mealplans.today.MealPlanClickListener
import com.dormevan.thirtydayfitness.R

/**
 * The schedule's paged days, one row each; rows still loading (placeholders) stay empty.
 */
class MealPlansScheduleAdapter(
    private val clickListener: MealPlanClickListener,
    private val onItemPageSelected: (ScheduleItem, Int, Boolean) -> Unit,
) : PagingDataAdapter<ScheduleItem, MealPlansScheduleViewHolder>(MealItemDiffCallback()) {

    /**
     * Every holder shares the same click listener and page callback. The callback gets the item,
     * the page position and whether the page changed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MealPlansScheduleViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.meal_plans_schedule_item, parent, false),
        clickListener,
        onItemPageSelected
    )

    override fun onBindViewHolder(holder: MealPlansScheduleViewHolder, position: Int) {
        // getItem returns null for a placeholder, and bind is then skipped.
        getItem(position)?.let(holder::bind)
    }

    /** The row of today among the days loaded so far, or -1. */
    fun todayPosition(): Int = snapshot().indexOfFirst { it?.date?.date == today() }
}
