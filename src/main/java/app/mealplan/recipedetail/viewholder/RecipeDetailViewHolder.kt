/*
 * Fills each row of a recipe detail list: a header with times, calories and tag chips, an
 * ingredient list, a nutrition table, a nested list of other recipes, numbered instructions and a
 * feedback footer. Every row holder extends one abstract class whose bind takes the shared item
 * type and casts it to the single subtype that row shows. The code that creates the holders must
 * therefore pair each holder with matching items. RecyclerView reuses holders, so the binds clear,
 * hide or replace what an earlier bind left behind. Click callbacks are passed in at construction
 * and called from inside the holders.
 */
package app.mealplan.recipedetail.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import app.args.loadImage
import app.di.formatCalories
import app.di.formatRecipeTime
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlinx.android.extensions.LayoutContainer
import app.extensions.show as showView

/**
 * Base for all recipe detail rows. Subclasses differ only in which RecipeDetailItem subtype they
 * expect and how they write it into itemView.
 */
abstract class RecipeDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Called on each (re)bind. An implementation may throw ClassCastException if given an item of
     * another subtype, because every shown implementation uses a hard cast.
     */
    abstract fun bind(item: RecipeDetailItem)
    /**
     * Header row. Its child views are looked up once when the holder is built and then reused on
     * every bind.
     */
    class HeaderViewHolder(view: View) : RecipeDetailViewHolder(view) {
        private val titleView =
            view.findViewById<TextView>(R.id.recipe_detail_header_title)

        private val descriptionView =
            view.findViewById<TextView>(R.id.recipe_detail_header_description)

        private val activeTimeView =
            view.findViewById<TextView>(R.id.recipe_detail_header_activetime_amount)

        private val totalTimeView =
            view.findViewById<TextView>(R.id.recipe_detail_header_totaltime_amount)

        private val caloriesView =
            view.findViewById<TextView>(R.id.recipe_detail_header_calories_amount)

        private val tagsGroup =
            view.findViewById<ChipGroup>(R.id.recipe_detail_header_tags)

        // Writes the title, description, calories and both times as text, then rebuilds the tag
        // chips from scratch.
        override fun bind(item: RecipeDetailItem) {
            // A hard cast, so binding anything other than a Header item to this holder throws.
            val headerItem = item as RecipeDetailItem.Header
            titleView.text = headerItem.title
            descriptionView.text = headerItem.description
            // The formatting helpers take itemView.context, which they presumably use to read
            // localized resources.
            caloriesView.text = headerItem.caloriesAmount.formatCalories(itemView.context)
            activeTimeView.text = headerItem.activeTime.formatRecipeTime(itemView.context)
            totalTimeView.text = headerItem.totalTime.formatRecipeTime(itemView.context)
            val layoutInflater = LayoutInflater.from(itemView.context)
            // Chips from a previous bind are removed first. Otherwise a holder bound with three
            // tags and then reused for an item with two tags would show five chips.
            tagsGroup.removeAllViews()
            // An empty tag list leaves the group with no chips.
            headerItem.tags.forEach { tag ->
                tagsGroup.addView((layoutInflater.inflate(
                    R.layout.meal_plan_tag_item,
                    tagsGroup,
                    false
                ) as Chip).apply {
                    // Passing attachToRoot = false returns the Chip itself rather than the group,
                    // so it can be cast and labelled before addView puts it in the group.
                    text = tag.value
                })
            }
        }
    }

    /**
     * Ingredients row: a formatted subtitle followed by one text row per ingredient, all inside a
     * vertical container.
     */
    class IngredientsViewHolder(view: View) : RecipeDetailViewHolder(view) {
        private val subtitleView =
            view.findViewById<TextView>(R.id.recipe_detail_ingredients_subtitle)

        private val ingredientsContainer =
            view.findViewById<LinearLayout>(R.id.recipe_detail_ingredients_container)

        /**
         * The container is emptied and refilled on each bind, so the number of rows always equals
         * the size of the ingredients list.
         */
        override fun bind(item: RecipeDetailItem) {
            val inflater = LayoutInflater.from(itemView.context)
            val ingredientsItem = item as RecipeDetailItem.Ingredients
            // The subtitle value is passed as the format argument of a string resource.
            subtitleView.text = itemView.context.getString(
                R.string.meal_plan_recipe_details_nutrients_cell_subtitle,
                ingredientsItem.subtitle
            )
            // Without this, a reused holder would keep the rows from its previous item in addition
            // to the new ones.
            ingredientsContainer.removeAllViews()
            // Each inflate call uses the container as root with the default attach behaviour. It
            // returns the container rather than the new row, which is why the row is read back
            // from the container's children.
            ingredientsItem.ingredients.forEach { ingredientTitle ->
                inflater.inflate(R.layout.meal_plan_ingredient_item, ingredientsContainer)
                // the row just inflated is the container's last child
                val view = ingredientsContainer.children.last() as TextView
                view.text = ingredientTitle
            }
        }

    }

    /**
     * Nutrition table. Protein, fats and carbs always get a value. Each optional nutrient has its
     * own container that is shown only when its value is non-null.
     */
    class NutritionViewHolder(view: View) : RecipeDetailViewHolder(view) {
        private val subtitleView = view.findViewById<TextView>(R.id.nutritional_info_subtitle)

        /**
         * Unlike the other holders, this one looks up its views with findViewById on every bind
         * instead of caching them in fields.
         */
        override fun bind(item: RecipeDetailItem) {
            // Throws if the item is not NutritionalInfo.
            val nutritionalInfoItem = item as RecipeDetailItem.NutritionalInfo
            subtitleView.text = itemView.context.getString(
                R.string.meal_plan_recipe_details_nutrients_cell_subtitle,
                nutritionalInfoItem.subtitle
            )

            val proteinValueView =
                itemView.findViewById<TextView>(R.id.nutritional_info_protein_value)
            // Proteins are read from .value, while fats and carbs use their .total. All three are
            // written in grams.
            proteinValueView.text = formatGrams(nutritionalInfoItem.proteins.value)
            val fatsValueView = itemView.findViewById<TextView>(R.id.nutritional_info_fats_value)
            fatsValueView.text = formatGrams(nutritionalInfoItem.fats.total)
            val carbsValueView = itemView.findViewById<TextView>(R.id.nutritional_info_carbs_value)
            carbsValueView.text = formatGrams(nutritionalInfoItem.carbs.total)

            // Each optional block follows the same pattern: when the value is present, show its
            // container and write the formatted amount. Every optional container is hidden first,
            // so a null value leaves its container hidden.
            listOf(
                R.id.added_sugars_container, R.id.total_sugars_container, R.id.fibers_container,
                R.id.saturated_fats_container, R.id.polyunsaturated_fats_container,
                R.id.monounsaturated_fats_container, R.id.trans_fats_container,
                R.id.omega_6_container, R.id.omega_3_container, R.id.vitamin_b3_container,
                R.id.vitamin_b12_container, R.id.vitamin_b9_container, R.id.vitamin_e_container,
                R.id.cholesterol_container, R.id.sodium_container, R.id.potassium_container,
                R.id.calcium_container, R.id.zinc_container, R.id.chromium_container
            ).forEach { itemView.findViewById<View>(it).visibility = View.GONE }
            // The reset loop above has to run before these blocks. If it ran after them, every
            // optional row would end up hidden. If it were removed, a reused holder would keep
            // rows shown for nutrients the new item lacks.
            nutritionalInfoItem.carbs.addedSugars?.let {
                val addedSugarsContainer =
                    itemView.findViewById<ConstraintLayout>(R.id.added_sugars_container)
                addedSugarsContainer.showView()
                val addedSugarsValue =
                    itemView.findViewById<TextView>(R.id.added_sugars_value)
                addedSugarsValue.text = formatGrams(it.toDouble())
            }

            nutritionalInfoItem.carbs.totalSugars?.let {
                val totalSugarsContainer =
                    itemView.findViewById<ConstraintLayout>(R.id.total_sugars_container)
                totalSugarsContainer.showView()
                val totalSugarsValue =
                    itemView.findViewById<TextView>(R.id.total_sugars_value)
                totalSugarsValue.text = formatGrams(it.toDouble())
            }

            nutritionalInfoItem.carbs.fibers?.let {
                val fibersContainer =
                    itemView.findViewById<ConstraintLayout>(R.id.fibers_container)
                fibersContainer.showView()
                val fibersValue =
                    itemView.findViewById<TextView>(R.id.fibers_value)
                fibersValue.text = formatGrams(it.toDouble())
            }

            nutritionalInfoItem.fats.saturatedFats?.let {
                val saturatedContainer =
                    itemView.findViewById<ConstraintLayout>(R.id.saturated_fats_container)
                saturatedContainer.showView()
                val saturatedValue =
                    itemView.findViewById<TextView>(R.id.saturated_fats_value)
                saturatedValue.text = formatGrams(it.toDouble())
            }

            nutritionalInfoItem.fats.polyunsaturatedFats?.let {
                val polyunsaturatedContainer =
                    itemView.findViewById<ConstraintLayout>(R.id.polyunsaturated_fats_container)
                polyunsaturatedContainer.showView()
                val polyunsaturatedValue =
                    itemView.findViewById<TextView>(R.id.polyunsaturated_fats_value)
                polyunsaturatedValue.text = formatGrams(it.toDouble())
            }

            nutritionalInfoItem.fats.monounsaturatedFats?.let {
                val monounsaturatedContainer =
                    itemView.findViewById<ConstraintLayout>(R.id.monounsaturated_fats_container)
                monounsaturatedContainer.showView()
                val monounsaturatedValue =
                    itemView.findViewById<TextView>(R.id.monounsaturated_fats_value)
                monounsaturatedValue.text = formatGrams(it.toDouble())
            }

            nutritionalInfoItem.fats.transFats?.let {
                val transFatsContainer =
                    itemView.findViewById<ConstraintLayout>(R.id.trans_fats_container)
                transFatsContainer.showView()
                val transFatsValue =
                    itemView.findViewById<TextView>(R.id.trans_fats_value)
                transFatsValue.text = formatGrams(it.toDouble())
            }

            nutritionalInfoItem.fats.omega6?.let {
                val omega6Container =
                    itemView.findViewById<ConstraintLayout>(R.id.omega_6_container)
                omega6Container.showView()
                val omega6Value =
                    itemView.findViewById<TextView>(R.id.omega_6_value)
                omega6Value.text = formatGrams(it.toDouble())
            }

            nutritionalInfoItem.fats.omega3?.let {
                val omega3Container =
                    itemView.findViewById<ConstraintLayout>(R.id.omega_3_container)
                omega3Container.showView()
                val omega3Value =
                    itemView.findViewById<TextView>(R.id.omega_3_value)
                omega3Value.text = formatGrams(it.toDouble())
            }

            // From here on the unit changes by nutrient. Vitamins B3 and E are written in
            // milligrams, and B12 and B9 in micrograms.
            nutritionalInfoItem.vitamins.vitaminB3?.let {
                val vitaminB3Container =
                    itemView.findViewById<ConstraintLayout>(R.id.vitamin_b3_container)
                vitaminB3Container.showView()
                val vitaminB3Value =
                    itemView.findViewById<TextView>(R.id.vitamin_b3_value)
                vitaminB3Value.text = formatMilligrams(it.toDouble())
            }

            nutritionalInfoItem.vitamins.vitaminB12?.let {
                val vitaminB12Container =
                    itemView.findViewById<ConstraintLayout>(R.id.vitamin_b12_container)
                vitaminB12Container.showView()
                val vitaminB12Value =
                    itemView.findViewById<TextView>(R.id.vitamin_b12_value)
                vitaminB12Value.text = formatMicrograms(it.toDouble())
            }

            nutritionalInfoItem.vitamins.vitaminB9?.let {
                val vitaminB9Container =
                    itemView.findViewById<ConstraintLayout>(R.id.vitamin_b9_container)
                vitaminB9Container.showView()
                val vitaminB9Value =
                    itemView.findViewById<TextView>(R.id.vitamin_b9_value)
                vitaminB9Value.text = formatMicrograms(it.toDouble())
            }

            nutritionalInfoItem.vitamins.vitaminE?.let {
                val vitaminEContainer =
                    itemView.findViewById<ConstraintLayout>(R.id.vitamin_e_container)
                vitaminEContainer.showView()
                val vitaminEValue =
                    itemView.findViewById<TextView>(R.id.vitamin_e_value)
                vitaminEValue.text = formatMilligrams(it.toDouble())
            }

            // Cholesterol, sodium, potassium, calcium and zinc use milligrams. Chromium, at the
            // end, uses micrograms.
            nutritionalInfoItem.other.cholesterol?.let {
                val cholesterolContainer =
                    itemView.findViewById<ConstraintLayout>(R.id.cholesterol_container)
                cholesterolContainer.showView()
                val cholesterolValue =
                    itemView.findViewById<TextView>(R.id.cholesterol_value)
                cholesterolValue.text = formatMilligrams(it.toDouble())
            }

            nutritionalInfoItem.other.sodium?.let {
                val sodiumContainer =
                    itemView.findViewById<ConstraintLayout>(R.id.sodium_container)
                sodiumContainer.showView()
                val sodiumValue =
                    itemView.findViewById<TextView>(R.id.sodium_value)
                sodiumValue.text = formatMilligrams(it.toDouble())
            }

            nutritionalInfoItem.other.potassium?.let {
                val potassiumContainer =
                    itemView.findViewById<ConstraintLayout>(R.id.potassium_container)
                potassiumContainer.showView()
                val potassiumValue =
                    itemView.findViewById<TextView>(R.id.potassium_value)
                potassiumValue.text = formatMilligrams(it.toDouble())
            }

            nutritionalInfoItem.other.calcium?.let {
                val calciumContainer =
                    itemView.findViewById<ConstraintLayout>(R.id.calcium_container)
                calciumContainer.showView()
                val calciumValue =
                    itemView.findViewById<TextView>(R.id.calcium_value)
                calciumValue.text = formatMilligrams(it.toDouble())
            }

            nutritionalInfoItem.other.zinc?.let {
                val zincContainer =
                    itemView.findViewById<ConstraintLayout>(R.id.zinc_container)
                zincContainer.showView()
                val zincValue =
                    itemView.findViewById<TextView>(R.id.zinc_value)
                zincValue.text = formatMilligrams(it.toDouble())
            }

            nutritionalInfoItem.other.chromium?.let {
                val chromiumContainer =
                    itemView.findViewById<ConstraintLayout>(R.id.chromium_container)
                chromiumContainer.showView()
                val chromiumValue =
                    itemView.findViewById<TextView>(R.id.chromium_value)
                chromiumValue.text = formatMicrograms(it.toDouble())
            }

        }

        /**
         * The three formatters differ only in the string resource. Each passes the Double as that
         * resource's format argument, so the resource text decides the rounding and unit label.
         */
        private fun formatGrams(gram: Double): String {
            return itemView.context.getString(R.string.nutritional_info_gram, gram)
        }

        private fun formatMilligrams(milligram: Double): String {
            return itemView.context.getString(R.string.nutritional_info_milligram, milligram)
        }

        private fun formatMicrograms(microGram: Double): String {
            return itemView.context.getString(R.string.nutritional_info_microgram, microGram)
        }

    }

    /**
     * Row holding a nested horizontal RecyclerView of other recipes. A tap on a recipe is sent to
     * the onItemClicked callback given at construction.
     */
    class AlternativeRecipesViewHolder(
        view: View,
        private val onItemClicked: (recipe: Recipe) -> Unit
    ) : RecipeDetailViewHolder(view) {

        /**
         * Each bind builds a new adapter, attaches it to the nested list, assigns the recipes and
         * notifies. A reused holder therefore never shows recipes from its earlier item.
         */
        override fun bind(item: RecipeDetailItem) {
            val alternativeRecipesItem = item as RecipeDetailItem.AlternativeRecipes
            // The lambda wraps this holder's callback, so clicks handled by the nested adapter
            // reach the same callback.
            val adapter = AlternativeRecipesAdapter(onItemClicked = { recipe -> onItemClicked(recipe) })
            itemView.findViewById<RecyclerView>(R.id.alternative_recipes_recyclerview)
                .adapter = adapter
            adapter.recipes = alternativeRecipesItem.recipes
            // The recipes property has no custom setter, so assigning it alone does not redraw
            // anything. This call makes the nested list read the new size and rebind its rows.
            adapter.notifyDataSetChanged()
        }

        /**
         * Plain adapter over a mutable recipes list. One view type, one layout per recipe.
         */
        class AlternativeRecipesAdapter(
            private val onItemClicked: (recipe: Recipe) -> Unit
        ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            /**
             * Holds the inflated row as containerView, as the LayoutContainer interface requires,
             * together with the click callback it was created with.
             */
            class AlternativeRecipeViewHolder(
                override val containerView: View,
                val onItemClicked: (recipe: Recipe) -> Unit
            ) : RecyclerView.ViewHolder(containerView), LayoutContainer

            /**
             * Starts empty, so the nested list shows zero rows until a list is assigned.
             */
            var recipes: List<Recipe> = emptyList()
            override fun getItemCount() = recipes.size

            /**
             * The viewType is ignored because every row uses the same layout. Passing attachToRoot
             * = false leaves attaching to the RecyclerView.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.alternative_recipes_item, parent, false)
                return AlternativeRecipeViewHolder(itemView, onItemClicked)
            }

            /**
             * The holder is cast to AlternativeRecipeViewHolder, which is safe here only because
             * onCreateViewHolder creates nothing else.
             */
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val recipe = recipes[position]
                val viewHolder = holder as AlternativeRecipeViewHolder
                // A new listener is built with the current holder and recipe on every bind. A
                // recycled card therefore gets a listener for the recipe it now shows, not the one
                // it showed before.
                viewHolder.containerView.findViewById<View>(R.id.alternative_recipes_item_card).setOnClickListener(
                    RecipeClickListener(viewHolder, recipe)
                )
                viewHolder.containerView.findViewById<ImageView>(R.id.alternative_recipes_item_image).loadImage(recipe.image)
                viewHolder.containerView.findViewById<TextView>(R.id.alternative_recipes_item_title).text = recipe.name
                // The details line nests two strings. The preparation time is first written into
                // the short-minutes resource: a value of 25 is passed as the text "25". That
                // result and the formatted calories then fill the two arguments of the recipe cell
                // details resource.
                viewHolder.containerView.findViewById<TextView>(R.id.alternative_recipes_item_details).text =
                    holder.itemView.context.getString(
                        R.string.meal_plan_view_recipe_cell_details,
                        holder.containerView.context.getString(
                            R.string.duration_short_minutes,
                            recipe.preparationTime.value.toString()
                        ),
                        "${recipe.calories.formatCalories(holder.containerView.context)}"
                    )
            }
        }
    }

    /**
     * Instructions row: a subtitle with total and active time, then one numbered row per step.
     */
    class InstructionsViewHolder(view: View) : RecipeDetailViewHolder(view) {
        private val subtitleView =
            view.findViewById<TextView>(R.id.recipe_detail_instructions_subtitle)

        private val instructionsContainer =
            view.findViewById<LinearLayout>(R.id.recipe_detail_instructions_container)

        override fun bind(item: RecipeDetailItem) {
            val instructions = item as RecipeDetailItem.Instructions
            // The total time comes first and the active time second, matching the argument order
            // the subtitle resource expects.
            subtitleView.text = itemView.context.getString(
                R.string.meal_plan_recipe_details_instructions_cell_subtitle,
                instructions.totalTime.formatRecipeTime(itemView.context),
                instructions.activeTime.formatRecipeTime(itemView.context)
            )
            // Clearing first keeps the step count equal to the list size when the holder is reused
            // for a recipe with fewer steps.
            instructionsContainer.removeAllViews()
            // Each inflate attaches the row to the container and returns the container, not the
            // row, so the row is fetched from its children.
            instructions.instructions.forEachIndexed { index, instruction ->
                LayoutInflater.from(itemView.context)
                    .inflate(R.layout.meal_plan_instruction_item, instructionsContainer)

                // the row just inflated is the container's last child
                val cell = instructionsContainer.children.last()
                val header = cell.findViewById<TextView>(R.id.instructions_step_number)
                // Indexes start at zero, so one is added. Three instructions are numbered 1, 2 and
                // 3.
                header.text = (index + 1).toString()
                val subtitle = cell.findViewById<TextView>(R.id.instructions_step_description)
                subtitle.text = instruction
            }
        }
    }

    /**
     * Footer row with a feedback button. It shows no item data.
     */
    class FooterViewHolder(
        view: View,
        private val onSendFeedbackClicked: () -> Unit
    ) : RecipeDetailViewHolder(view) {
        private val feedbackButton = view.findViewById<View>(R.id.footer_feedback_button)
        /**
         * The item is not read or cast. Bind only sets the click listener again, which forwards
         * each tap to onSendFeedbackClicked.
         */
        override fun bind(item: RecipeDetailItem) {
            feedbackButton.setOnClickListener { onSendFeedbackClicked() }
        }
    }
}
