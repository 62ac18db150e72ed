/*
 * Models the sections of the recipe detail list as a sealed hierarchy, with one subtype for each
 * row kind the adapter shows. The data classes give each section value equality. The footer
 * carries no data, so it is a single object.
 */
package app.mealplan.recipedetail.viewholder

import app.mealplan.model.Calories
import app.mealplan.model.Minute
import app.mealplan.model.Tag
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe

sealed class RecipeDetailItem {

   data class Header(
      val title: String,
      val tags: List<Tag>,
      val description: String,
      val activeTime: Minute,
      val totalTime: Minute,
      val caloriesAmount: Calories
   ) : RecipeDetailItem()

   data class Ingredients(
      val subtitle: String,
      val ingredients: List<String>
   ) : RecipeDetailItem()

   data class Instructions(
      val activeTime: Minute,
      val totalTime: Minute,
      val instructions: List<String>
   ) : RecipeDetailItem()

   /**
    * Each nutrient group uses the model's NutritionalInfo nested types, written fully qualified
    * because this subclass has the same name, NutritionalInfo.
    */
   data class NutritionalInfo(
      val subtitle: String,
      val proteins: app.mealplan.model.NutritionalInfo.Proteins,
      val carbs: app.mealplan.model.NutritionalInfo.Carbs,
      val fats: app.mealplan.model.NutritionalInfo.Fats,
      val vitamins: app.mealplan.model.NutritionalInfo.Vitamins,
      val other: app.mealplan.model.NutritionalInfo.Other
   ) : RecipeDetailItem()

   data class AlternativeRecipes(
      val recipes: List<Recipe>
   ) : RecipeDetailItem()

   object FooterItem : RecipeDetailItem()
}
