/*
 * Bundles everything known about one recipe into one immutable value; as a data class, two details
 * are equal only when every field matches.
 */
package app.mealplan.model

import android.net.Uri
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId

/**
 * alternativeRecipes is nullable, so having no alternatives can be told apart from an empty list.
 */
data class RecipeDetail(
    val id: RecipeId,
    val isFavorite: Boolean,
    val image: Uri,
    val title: String,
    val tags: List<Tag>,
    val description: String,
    val activeTime: Minute,
    val totalTime: Minute,
    val caloriesAmount: Calories,
    val ingredients: Ingredients,
    val instructions: Instructions,
    val nutritionalInfo: NutritionalInfo,
    val alternativeRecipes: List<Recipe>?,
    val footer: EmptyMarker,
)
