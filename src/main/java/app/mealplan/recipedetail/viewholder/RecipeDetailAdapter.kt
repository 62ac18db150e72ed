/*
 * Lays out a recipe's detail screen as a RecyclerView list of section items. getItemViewType maps
 * each RecipeDetailItem subtype to a view-type constant. onCreateViewHolder inflates the matching
 * layout and builds that holder, and onBindViewHolder hands the item at that position to it. The
 * two click callbacks go only to the alternative-recipes holder and the footer holder.
 */
package app.mealplan.recipedetail.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe

class RecipeDetailAdapter(
   private val onAlternativeRecipeClicked: (Recipe) -> Unit,
   private val onSendFeedbackClicked: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

   /**
    * Assigning this list does not notify the adapter, so callers must call a notify method after
    * replacing it.
    */
   var items: List<RecipeDetailItem> = emptyList()

   override fun getItemCount() = items.size

   /**
    * The when is exhaustive over the sealed class, so a new subtype will not compile here until it
    * is given a view type.
    */
   override fun getItemViewType(position: Int) = when (items[position]) {
      is RecipeDetailItem.Header -> VIEW_TYPE_HEADER
      is RecipeDetailItem.Ingredients -> VIEW_TYPE_INGREDIENTS
      is RecipeDetailItem.Instructions -> VIEW_TYPE_INSTRUCTIONS
      is RecipeDetailItem.NutritionalInfo -> VIEW_TYPE_NUTRITIONAL_INFO
      is RecipeDetailItem.AlternativeRecipes -> VIEW_TYPE_ALTERNATIVE_RECIPES
      is RecipeDetailItem.FooterItem -> VIEW_TYPE_FOOTER
   }

   /**
    * The cast holds because onCreateViewHolder only ever returns RecipeDetailViewHolder
    * subclasses. Each holder gets the item kind that matches its view type, for example FooterItem
    * for the footer holder.
    */
   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      @Suppress("UNCHECKED_CAST")
      (holder as RecipeDetailViewHolder).bind(items[position])
   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeDetailViewHolder {
      val layoutInflater = LayoutInflater.from(parent.context)
      return when (viewType) {
         VIEW_TYPE_HEADER -> {
            val view = layoutInflater.inflate(R.layout.recipe_detail_header_item, parent, false)
            RecipeDetailViewHolder.HeaderViewHolder(view)
         }
         VIEW_TYPE_INGREDIENTS -> {
            val view = layoutInflater.inflate(R.layout.recipe_detail_ingredients_item, parent, false)
            RecipeDetailViewHolder.IngredientsViewHolder(view)
         }
         VIEW_TYPE_INSTRUCTIONS -> {
            val view = layoutInflater.inflate(R.layout.recipe_detail_instructions_item, parent, false)
            RecipeDetailViewHolder.InstructionsViewHolder(view)
         }
         VIEW_TYPE_NUTRITIONAL_INFO -> {
            val view = layoutInflater.inflate(R.layout.recipe_detail_nutritional_info_item, parent, false)
            RecipeDetailViewHolder.NutritionViewHolder(view)
         }
         VIEW_TYPE_ALTERNATIVE_RECIPES -> {
            val view = layoutInflater.inflate(R.layout.recipe_detail_alternative_recipes_item, parent, false)
            RecipeDetailViewHolder.AlternativeRecipesViewHolder(view, onAlternativeRecipeClicked)
         }
         VIEW_TYPE_FOOTER -> {
            val view = layoutInflater.inflate(R.layout.recipe_detail_footer_item, parent, false)
            RecipeDetailViewHolder.FooterViewHolder(view, onSendFeedbackClicked)
         }
         else -> error("ViewType $viewType is unknown")
      }
   }

   /**
    * The values only need to be distinct from one another. A new constant must be handled in both
    * getItemViewType and onCreateViewHolder.
    */
   companion object {
      const val VIEW_TYPE_HEADER = 1
      const val VIEW_TYPE_INGREDIENTS = 2
      const val VIEW_TYPE_INSTRUCTIONS = 3
      const val VIEW_TYPE_NUTRITIONAL_INFO = 4
      const val VIEW_TYPE_ALTERNATIVE_RECIPES = 5
      const val VIEW_TYPE_FOOTER = 6
   }
}
