/*
 * Binds a list of schedule meal rows into recipe view holders for a RecyclerView, with each
 * inflated item view stretched to the parent's height. Callers assign items directly, the adapter
 * derives stable ids from each meal's id, and every holder gets the click listener passed to the
 * constructor.
 */
package ui.mealplans.schedule

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.dormevan.thirtydayfitness.R
import app.mealplans.schedule.model.ScheduleRow
import app.mealplans.today.MealPlanClickListener
import app.mealplans.today.MealPlanViewHolder

class MealItemAdapter(private val clickListener: MealPlanClickListener) : RecyclerView.Adapter<MealPlanViewHolder.RecipeViewHolder>() {

    var items: List<ScheduleRow.MealItem> = listOf()

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        // The meal id's 32-bit hash code is widened to Long, so equal meal ids always yield the
        // same stable item id.
        return items[position].id.hashCode().toLong()
    }

    override fun onBindViewHolder(holder: MealPlanViewHolder.RecipeViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MealPlanViewHolder.RecipeViewHolder {
        return MealPlanViewHolder.RecipeViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.meal_plans_meal_item, parent, false).apply {
                    // The cast works because inflate with a parent and attachToRoot false sets
                    // layout params generated by the RecyclerView; height is then forced to
                    // MATCH_PARENT so each card fills the row.
                    layoutParams = (layoutParams as RecyclerView.LayoutParams).apply {
                        height = FrameLayout.LayoutParams.MATCH_PARENT
                    }
                },
            clickListener
        )
    }
}
