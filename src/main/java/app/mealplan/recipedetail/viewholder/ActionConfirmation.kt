/*
 * Pairs a message string resource with a drawable icon that confirms an action.
 */
package app.mealplan.recipedetail.viewholder

import app.mealplans.schedule.model.DrawableResource
import app.mealplans.schedule.model.StringResource

data class ActionConfirmation(
    val message: StringResource,
    val icon : DrawableResource,
)
