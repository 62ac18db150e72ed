/*
 * Defines the row types of the replace-recipe list: a single header object and a recipe row that
 * carries its checked flag. All of them implement Marker and are kept with @Keep.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.replace

import androidx.annotation.Keep
import app.util.Marker
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe

@Keep
sealed class ReplaceRecipesListItem : Marker {

  @Keep
  object AlternativeRecipesHeader : ReplaceRecipesListItem()

  @Keep
  data class RecipeListItem(val isChecked: Boolean, val recipe: Recipe) : ReplaceRecipesListItem() {

    @Keep
    companion object : Marker
  }
}
