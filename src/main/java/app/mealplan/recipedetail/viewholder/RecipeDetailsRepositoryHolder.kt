/*
 * Holds a MealPlansRepository as a public property and defines nothing else.
 */
package app.mealplan.recipedetail.viewholder

import app.mealplan.storage.MealPlansRepository

class RecipeDetailsRepositoryHolder(val repository: MealPlansRepository) {

}
