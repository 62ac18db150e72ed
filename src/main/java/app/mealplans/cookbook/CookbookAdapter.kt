/*
 * Shows the cookbook in a RecyclerView with two kinds of row: recipe rows and a favorites entry.
 * The view type for a position picks the layout that onCreateViewHolder inflates, and with it the
 * holder class that onBindViewHolder receives. Binding then casts the item to the matching type.
 * Recipe clicks go through RecipeClickListener to the constructor's callback, while the favorites
 * row runs the callback its item carries.
 */
package app.mealplans.cookbook

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.args.loadImage
import app.formatCalories
import app.formatRecipeTime
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.CookbookRecipeUiListItem
import com.google.android.material.imageview.ShapeableImageView

internal class CookbookAdapter(
    private val onRecipeClicked: (CookbookRecipeUiListItem.CookbookRecipeUiEntity) -> Unit,
) : RecyclerView.Adapter<CookbookItemViewHolder>() {

    init {
        // Stable ids are switched on in the constructor, before any observer is registered; the
        // suppression covers calling an overridable method during construction.
        @Suppress("LeakingThis")
        setHasStableIds(true)
    }

    var items: List<CookbookRecipeUiListItem> = emptyList()

    // The favorites entry always uses the fixed id 0
    override fun getItemId(position: Int): Long {
        return when (val item = items[position]) {
            is CookbookRecipeUiListItem.CookbookRecipeUiEntity -> item.uiId
            is CookbookRecipeUiListItem.CookbookFavorites -> 0
        }
    }

    /**
     * onCreateViewHolder compares this ordinal only with the recipe entity's ordinal, so any other
     * value gets the favorites layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return item.ordinal
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CookbookItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val itemBinding = if (viewType == CookbookRecipeUiListItem.CookbookRecipeUiEntity.ordinal) {
            val view = inflater.inflate(R.layout.cookbook_list_item, parent, false)
            RecipeViewHolder(view, onRecipeClicked)
        } else {
            val view = inflater.inflate(R.layout.workout_list_favorites, parent, false)
            FavoritesViewHolder(view)
        }
        return itemBinding
    }

    override fun onBindViewHolder(holder: CookbookItemViewHolder, position: Int) {
        // The holder type, chosen from the view type, implies the item's type, which is why the
        // casts below hold.
        when (holder) {
            is RecipeViewHolder -> {
                val item = items[position]
                    as CookbookRecipeUiListItem.CookbookRecipeUiEntity

                // A fresh listener is set on every bind, so a recycled row reports the recipe it
                // now shows.
                holder.containerView.setOnClickListener(RecipeClickListener(holder, item))
                holder.containerView.findViewById<TextView>(R.id.cookbook_item_title)
                    .text = item.name

                holder.containerView.findViewById<TextView>(R.id.cookbook_item_preparation_time)
                    .text = formatRecipeTime(item.preparationTime, holder.containerView.context)

                holder.containerView.findViewById<TextView>(R.id.cookbook_item_calories)
                    .text = formatCalories(item.calories, holder.containerView.context)

                holder.containerView.findViewById<ShapeableImageView>(R.id.cookbook_item_image)
                    .loadImage(item.image)
            }

            is FavoritesViewHolder -> {
                val item = items[position]
                    as CookbookRecipeUiListItem.CookbookFavorites

                // The favorites item's own callback is used, so its clicks never reach
                // onRecipeClicked.
                val clickListener = FavoritesClickListener(item.clickListener)
                holder.itemView.setOnClickListener(clickListener)
            }
        }
    }
}
