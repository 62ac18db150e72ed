/*
 * Shows the ingredient rows: each bind sets the name and the checkbox's activated state and routes
 * clicks to the callback given at construction. Stable ids come from each item's name-derived id.
 */
package app.mealplans.cookbook.filters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormevan.thirtydayfitness.R

class IngredientsAdapter(
    private val onItemClicked: (FiltersIngredientsUiItem) -> Unit
) : RecyclerView.Adapter<IngredientViewHolder>() {

    init {
        setHasStableIds(true)
    }

    /**
     * Replaced as a whole by the caller, and setting it does not notify the adapter, so the caller
     * must refresh the list.
     */
    var items = listOf<FiltersIngredientsUiItem>()

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    override fun onBindViewHolder(holder: IngredientViewHolder, position: Int) {
        val item = items[position]
        holder.containerView.findViewById<TextView>(R.id.filters_ingredients_item_title).text = item.ingredient.name
        holder.containerView.findViewById<ImageView>(R.id.filters_ingredients_item_checkbox).isActivated = item.isActivated
        // Set again on every bind so that a reused holder reports its current item rather than the
        // one it showed before.
        holder.containerView.setOnClickListener {
            holder.onItemClicked(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.filters_ingredients_item, parent, false)
        return IngredientViewHolder(view, onItemClicked)
    }
}
