/*
 * Shows diets in a RecyclerView, each row paired with a flag that marks it as selected.
 * updateItems diffs the new list against the held one through DietDiffCallback and dispatches only
 * the changes. A full bind fills the name, the description and the activated state, and a row
 * click reports its diet through the constructor callback.
 */
package app.mealplans.diet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.workout.entity.DietEntity
import com.dormevan.thirtydayfitness.R

internal class DietAdapter(
    private val onItemClicked: (DietEntity) -> Unit
) : RecyclerView.Adapter<DietAdapter.DietViewHolder>() {

    /**
     * Holders index this list by position, so it must always match what the adapter last
     * dispatched.
     */
    internal var items: List<Pair<DietEntity, Boolean>> = emptyList()

    init {
        setHasStableIds(true)
    }

    fun updateItems(newItems: List<Pair<DietEntity, Boolean>>) {
        val diffCallback = DietDiffCallback(items, newItems)
        // The list is assigned before dispatching, so binds triggered by the dispatched updates
        // read the new list.
        items = newItems

        // Passing true detects moves, so reordered diets are reported as moves rather than as
        // removals plus insertions.
        DiffUtil.calculateDiff(diffCallback, true).dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The stable id comes from the dietId hash, matching the identity DietDiffCallback uses.
     */
    override fun getItemId(position: Int): Long = items[position].first.dietId.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DietViewHolder =
        DietViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.meal_plans_diet_list_item, parent, false))

    override fun onBindViewHolder(holder: DietViewHolder, position: Int) {
        holder.bindDiet(position)
    }

    override fun onBindViewHolder(holder: DietViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            holder.bindDiet(position)
        } else {
            // A payload carries only the new activation state.
            holder.rootView.isActivated = payloads.first() as Boolean
        }
    }

    inner class DietViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View = itemView.findViewById(R.id.root)
        private val nameView: TextView = itemView.findViewById(R.id.name)
        private val shortDescriptionView: TextView = itemView.findViewById(R.id.shortDescription)

        init {
            rootView.setOnClickListener {
                // The diet is looked up at click time, so this listener, set once per holder,
                // follows the holder through rebinds.
                onItemClicked(items[adapterPosition].first)
            }
        }

        fun bindDiet(position: Int) {
            val (diet, isSelected) = items[position]
            nameView.text = diet.name
            shortDescriptionView.text = diet.shortDescription
            rootView.isActivated = isSelected
        }
    }
}
