/*
 * Shows food categories as rows whose activated state marks them as avoided. Taps are reported to
 * the callback with the opposite of the row's current state. The adapter never changes a row on
 * tap itself. It re-renders only when a new list is submitted and diffed against the current one.
 */
package mealplans.onboarding.avoidfood

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dormevan.thirtydayfitness.R
import app.food.avoidance.AvoidFoodCategory

internal class MealPlansFoodAdapter(private val onItemClickListener: (AvoidFoodCategory, Boolean) -> Unit) :
    RecyclerView.Adapter<MealPlansFoodAdapter.FoodViewHolder>() {

    private var items: List<AvoidFoodCategory> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoodViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.meal_plans_food_selection_list_item, parent, false)
        return FoodViewHolder(view)
    }

    override fun onBindViewHolder(holder: FoodViewHolder, position: Int) {
        val item: AvoidFoodCategory = items[position]
        holder.categoryName.text = item.category.name
        holder.root.isActivated = item.isAvoided
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * items is swapped before the updates are dispatched, so the rebinds they trigger read the new
     * list. The diff callback keeps its own reference to the old list, and moves are detected.
     */
    fun submitList(value: List<AvoidFoodCategory>) {
        val diff = FoodListDiffCallback(items, value)
        items = value
        val result = DiffUtil.calculateDiff(diff, true)
        result.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    internal inner class FoodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val root: View = itemView.findViewById(R.id.root)
        val categoryName: TextView = itemView.findViewById(R.id.categoryName)

        init {
            root.setOnClickListener {
                onItemClickListener(items[adapterPosition], !root.isActivated)
            }
        }
    }
}
