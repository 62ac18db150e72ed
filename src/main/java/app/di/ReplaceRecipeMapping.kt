package app.di

import com.dormevan.thirtydayfitness.domain.mealplans.Recipe
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import com.dormevan.thirtydayfitness.ui.mealplans.replace.ReplaceRecipesListItem

/** The replace sheet's row for a recipe, checked when it is the selected one. */
fun Recipe.toReplaceRecipeListItem(selectedRecipeId: RecipeId) =
    ReplaceRecipesListItem.RecipeListItem(isChecked = id == selectedRecipeId, recipe = this)
