/*
 * Binds schedule rows to three kinds of meal plan list item: a date heading, a meal title and a
 * recipe card. Each holder casts the row to the subtype it expects, so the adapter must pair row
 * types with holder types. The recipe holder resets every alpha and visibility on each bind, then
 * wires listeners that run local fade animations and report to a MealPlanClickListener. Completion
 * and reset reach the listener only when the overlay animation ends, while opening and closing the
 * menu stays purely visual until the change button is pressed.
 */
package app.mealplans.today

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.args.LocaleResolver
import app.args.loadImage
import app.di.formatCalories
import app.di.formatRecipeTime
import app.mealplans.schedule.model.ScheduleRow
import com.dormevan.thirtydayfitness.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.extensions.fadeIn
import app.extensions.fadeOut
import app.extensions.makeGone
import app.extensions.makeInvisible
import app.extensions.show
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Base sealed class for view holders in the meal plan RecyclerView.
 */
sealed class MealPlanViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Each subclass casts item to its own row subtype, so passing another subtype throws
     * ClassCastException.
     */
    abstract fun bind(item: ScheduleRow)

    class DateViewHolder(view: View) : MealPlanViewHolder(view) {
        private val weekdayTextView: TextView = view.findViewById(R.id.meal_plans_today_date)

        private val dateTextView: TextView = view.findViewById(R.id.meal_plans_today_date_2)

        private val locale: Locale = LocaleResolver.supportedLocale

        // Formatters are built once per holder with the locale read at construction. In an English
        // locale, "EEEE, " gives the full weekday plus a comma and space, such as "Monday, ", and
        // "MMM d" gives "Jan 5", so the two views together read as one date.
        private val currentFullDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE, ", locale)

        private val currentDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM d", locale)

        override fun bind(item: ScheduleRow) {
            item as ScheduleRow.DateItem
            weekdayTextView.text = item.date.format(currentFullDateFormatter)
            dateTextView.text = item.date.format(currentDateFormatter)
        }
    }

    class MealHeaderViewHolder(view: View) : MealPlanViewHolder(view) {
        private val titleTextView: TextView = view.findViewById(R.id.meal_title)

        override fun bind(item: ScheduleRow) {
            item as ScheduleRow.TitleItem
            titleTextView.setText(item.title.value)
        }
    }

    /**
     * ViewHolder for a recipe.
     */
    class RecipeViewHolder(view: View, private val clickListener: MealPlanClickListener) : MealPlanViewHolder(view) {
        private val recipeImageView: ImageView = view.findViewById(R.id.recipe_image)

        /**
         * Overlay alpha encodes the card state: 0 for an open recipe, 0.4 once completed and 0.8
         * while the menu is open; its background switches between the reset and change tints.
         */
        private val overlayImageView: View = view.findViewById(R.id.image_overlay)

        private val completedImageView: View = view.findViewById(R.id.workout_completed_check_icon)

        private val titleTextView: TextView = view.findViewById(R.id.recipe_title)

        private val detailsTextView: TextView = view.findViewById(R.id.recipe_details)

        val completionButton: FloatingActionButton = view.findViewById(R.id.recipe_completion_button)

        val menuButton: ImageView = view.findViewById(R.id.recipe_more_menu)

        val resetButton: Button = view.findViewById(R.id.recipe_reset_button)

        val closeButton: ImageView = view.findViewById(R.id.close_recipe_more_menu)

        private val changeButton: Button = view.findViewById(R.id.recipe_change_button)

        private val recipeItemView: View = view

        override fun bind(item: ScheduleRow) {
            item as ScheduleRow.MealItem

            // Listeners are replaced on every bind so each closure captures the row now shown; a
            // recycled holder would otherwise report the ids of an earlier row.
            itemView.setOnClickListener {
                clickListener.onRecipeClicked(item.id, item.recipeId)
            }

            recipeImageView.loadImage(item.image)
            titleTextView.text = item.recipeTitle

            val context = itemView.context
            // Time and calories fill the string resource's two placeholders in that order.
            detailsTextView.text = context.getString(
                R.string.meal_plan_view_recipe_cell_details,
                item.preparationTime.formatRecipeTime(context),
                item.caloriesAmount.formatCalories(context)
            )

            // Every alpha, visibility and tint the listeners below may have animated is reset
            // here, because a recycled holder can arrive mid-menu or faded out. Example: a
            // completed row gets overlay 0.4, check icon 1 and a gone completion button; an open
            // row with the complete button enabled gets overlay 0, icon 0 and a visible button.
            overlayImageView.setBackgroundResource(R.color.meal_plans_image_overlay_reset_recipe)
            overlayImageView.alpha = if (item.isRecipeCompleted) 0.4f else 0f
            // Visible only when the recipe is open and isCompleteButtonVisible is true; if either
            // condition fails it is GONE.
            completionButton.visibility = if (item.isRecipeCompleted || !item.isCompleteButtonVisible) View.GONE else View.VISIBLE
            completionButton.alpha = 1f
            // Activated state mirrors completion so state-based styling in the layout can react to
            // it.
            titleTextView.isActivated = item.isRecipeCompleted
            titleTextView.alpha = 1f
            detailsTextView.alpha = 1f
            completedImageView.alpha = if (item.isRecipeCompleted) 1f else 0f

            // Menu controls start hidden with only the menu button showing, which is the
            // closed-menu state.
            closeButton.makeInvisible()
            resetButton.makeInvisible()
            changeButton.makeInvisible()
            menuButton.setAlpha(1f)
            menuButton.show()

            // Animates the card to the completed look first; onRecipeCompleted fires only in the
            // overlay's end action, 400 ms later, so the callback follows the visual change.
            completionButton.setOnClickListener {
                completionButton.animate().alpha(0f).setDuration(400L).withEndAction { completionButton.makeGone() }
                completedImageView.fadeIn(400L)
                overlayImageView.animate().alpha(0.4f).setDuration(400L).withEndAction { clickListener.onRecipeCompleted(item.id, item.recipeId) }
                titleTextView.isActivated = true
            }

            // Reverses the completed look: hides reset and close, brings back the completion
            // button from alpha 0, deactivates the title, shows text and menu again, and reports
            // the reset once the overlay reaches 0.
            resetButton.setOnClickListener {
                resetButton.fadeOut(400L)
                closeButton.fadeOut(400L)
                overlayImageView.animate().alpha(0f).setDuration(400L).withEndAction { clickListener.onRecipeResetRequested(item.id, item.recipeId) }
                completionButton.setAlpha(0f)
                completionButton.show()
                completionButton.fadeIn(400L)
                titleTextView.isActivated = false
                titleTextView.fadeIn(400L)
                detailsTextView.fadeIn(400L)
                menuButton.show()
                menuButton.fadeIn()
            }

            // Opens the menu: reset for completed recipes, change otherwise
            menuButton.setOnClickListener {
                // item.isRecipeCompleted is the value captured at this bind; taps on completion or
                // reset change the card's look but not this value until the row is rebound.
                if (item.isRecipeCompleted) {
                    overlayImageView.setBackgroundResource(R.color.meal_plans_image_overlay_reset_recipe)
                    overlayImageView.animate().alpha(0.8f)
                    // Each revealed control is set to alpha 0, shown, then animated to 1, so it
                    // appears by fading in.
                    closeButton.setAlpha(0f)
                    closeButton.show()
                    closeButton.animate().alpha(1f)
                    titleTextView.fadeOut()
                    detailsTextView.fadeOut()
                    completedImageView.fadeOut(200L)
                    resetButton.setAlpha(0f)
                    resetButton.show()
                    resetButton.animate().alpha(1f)
                    menuButton.animate().alpha(0f).withEndAction { menuButton.makeGone() }
                } else {
                    // Open recipes get the change tint and also hide the completion button; the
                    // completed branch leaves it alone because bind already made it GONE.
                    overlayImageView.setBackgroundResource(R.color.meal_plans_image_overlay_change_recipe)
                    overlayImageView.animate().alpha(0.8f)
                    closeButton.setAlpha(0f)
                    closeButton.show()
                    closeButton.animate().alpha(1f)
                    titleTextView.fadeOut()
                    detailsTextView.fadeOut()
                    completionButton.animate().alpha(0f).withEndAction { completionButton.makeGone() }
                    completedImageView.fadeOut(200L)
                    changeButton.setAlpha(0f)
                    changeButton.show()
                    changeButton.animate().alpha(1f)
                    menuButton.animate().alpha(0f).withEndAction { menuButton.makeGone() }
                }
            }

            // Only the change action reports immediately, with no local animation before it.
            changeButton.setOnClickListener {
                clickListener.onRecipeChangeRequested(item.id, item.recipeId)
            }

            closeButton.setOnClickListener {
                // Close undoes the matching menu branch and returns the overlay to its bind-time
                // level: 0.4 for completed rows, 0 for open ones.
                if (item.isRecipeCompleted) {
                    resetButton.animate()
                        .alpha(0f)
                        .withEndAction {
                            resetButton.makeGone()
                }
                    titleTextView.fadeIn()
                    detailsTextView.fadeIn()
                    completedImageView.fadeIn()
                    closeButton.animate()
                        .alpha(0f)
                        .withEndAction {
                            closeButton.makeGone()
                }
                    overlayImageView.animate().alpha(0.4f)
                    menuButton.show()
                    menuButton.fadeIn()
                } else {

                    changeButton.animate()
                        .alpha(0f)
                        .withEndAction {
                            changeButton.makeGone()
                }
                    titleTextView.fadeIn()
                    detailsTextView.fadeIn()
                    completionButton.fadeIn()
                    closeButton.animate()
                        .alpha(0f)
                        .withEndAction {
                            closeButton.makeGone()
                }
                    overlayImageView.animate().alpha(0f)
                    menuButton.show()
                    menuButton.fadeIn()
                    // The completion button reappears only when the row allows it, the same rule
                    // bind applies.
                    if (item.isCompleteButtonVisible) {
                        completionButton.show()
                        completionButton.fadeIn()
                    }
                }
            }
        }
    }
}
