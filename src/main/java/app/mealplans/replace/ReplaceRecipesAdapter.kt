/*
 * Shows the replace list in a RecyclerView: the current recipe's row, the alternatives header,
 * then the alternative rows. Each item's view type is its ordinal, and onCreateViewHolder must map
 * every type it can meet to a layout; any other value throws. ListAdapter diffs each submitted
 * list with ReplaceRecipesDiffCallback. onBindViewHolder fills recipe rows, wires row taps and
 * check taps to the constructor callbacks, and hides the divider under the last row of each group.
 */
package app.mealplans.replace

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.args.loadImage
import app.formatCalories
import app.formatRecipeTime
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe
import com.dormevan.thirtydayfitness.ui.mealplans.replace.ReplaceRecipesListItem
import com.dormevan.thirtydayfitness.ui.mealplans.replace.ReplaceRecipesListItem.AlternativeRecipesHeader
import com.dormevan.thirtydayfitness.ui.mealplans.replace.ReplaceRecipesListItem.RecipeListItem
import com.google.android.material.imageview.ShapeableImageView

class ReplaceRecipesAdapter(
    private val onItemClicked: (Recipe) -> Unit,
    private val onItemCheckClicked: (Recipe) -> Unit
) : ListAdapter<ReplaceRecipesListItem, RecyclerView.ViewHolder>(ReplaceRecipesDiffCallback()) {

    override fun getItemViewType(position: Int) = getItem(position).ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).run {
            when (this) {
                is RecipeViewHolder -> {
                    // A row is last in its group when it is at position 0, at the end of the list,
                    // or just before a header. The end-of-list check comes before position + 1 is
                    // read, so the read stays in bounds. Example: in [current, header, alt1,
                    // alt2], rows 0 and 3 hide the divider and row 2 shows it.
                    val isLastItemInGroup =
                        position == 0 ||
                            position == itemCount - 1 ||
                            getItemViewType(position + 1) == AlternativeRecipesHeader.ordinal
                    // The cast holds because recipe view holders are only created for the recipe
                    // row view type.
                    val item = getItem(position) as RecipeListItem
                    val recipe = item.recipe
                    // Listeners are set on every bind because holders are recycled, and each must
                    // capture the recipe now at this position.
                    containerView.setOnClickListener {
                        onItemClicked(recipe)
                    }
                    containerView.findViewById<ImageView>(R.id.check_button).apply {
                        onItemCheckClicked.let { listener ->
                            setOnClickListener { listener.invoke(recipe) }
                        }
                        // The check button's activated state mirrors the item's checked flag.
                        isActivated = item.isChecked
                    }
                    containerView.findViewById<ShapeableImageView>(R.id.cookbook_item_image)
                        .loadImage(recipe.image)
                    containerView.findViewById<TextView>(R.id.cookbook_item_title).run {
                        text = recipe.name
                    }
                    containerView.findViewById<TextView>(R.id.cookbook_item_preparation_time).run {
                        text = formatRecipeTime(
                            timeMinutes = recipe.preparationTime,
                            context = containerView.context
                        )
                    }
                    containerView.findViewById<TextView>(R.id.cookbook_item_calories).run {
                        text = formatCalories(recipe.calories, containerView.context)
                    }
                    containerView.findViewById<View>(R.id.cookbook_item_divider).run {
                        // Visibility is set both ways because a recycled view may keep the state
                        // from its previous row.
                        visibility = if (isLastItemInGroup) View.GONE else View.VISIBLE
                    }
                }
                else -> { /* no op */ }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            AlternativeRecipesHeader.ordinal -> {
                val view = layoutInflater.inflate(
                    R.layout.recipe_replace_group_header_item, parent, false
                )
                RecipeHeaderViewHolder(view)
            }
            RecipeListItem.ordinal -> {
                val view = layoutInflater.inflate(
                    R.layout.recipe_replace_list_item, parent, false
                )
                RecipeViewHolder(view, onItemClicked, onItemCheckClicked)
            }
            else -> {
                // Throws IllegalStateException for a view type without a layout.
                error("unknown view type $viewType")
            }
        }
    }

    /**
     * The sealed hierarchy lets the when in onBindViewHolder cover both holders. The header holder
     * has nothing to bind.
     */
    sealed class BaseViewHolder(
        val containerView: View
    ) : RecyclerView.ViewHolder(containerView)

    class RecipeHeaderViewHolder(containerView: View) : BaseViewHolder(containerView)
    class RecipeViewHolder(
        containerView: View,
        val onItemClicked: (Recipe) -> Unit,
        val onItemCheckClicked: (Recipe) -> Unit
    ) : BaseViewHolder(containerView)
}
