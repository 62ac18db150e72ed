/*
 * Builds the detail model for one recipe by combining the favourite flag from FavouritesRepository
 * with a recipe fetched from MealPlansRepository. The recipe's ingredients, times, instructions
 * and nutrient maps are turned into Ingredients, Instructions and NutritionalInfo. Nutrient values
 * are looked up in the recipe's maps by fixed string keys, and related recipes become the
 * alternatives.
 */
package app.mealplan.recipedetail.viewholder

import android.net.Uri
import app.mealplan.storage.toDomainRecipe
import app.mealplan.model.Calories
import app.mealplan.model.EmptyMarker
import app.mealplan.model.Ingredients
import app.mealplan.model.Instructions
import app.mealplan.model.Minute
import app.mealplan.model.NutritionalInfo
import app.mealplan.model.RecipeDetail
import app.mealplan.model.Tag
import app.mealplan.storage.MealPlansRepository
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId

class LoadRecipeDetailUseCase(
    val mealPlansRepository: MealPlansRepository,
    private val favouritesRepository: FavouritesRepository
) {

    /**
     * Reads the favourite flag before fetching the recipe with its ingredients and alternatives;
     * refresh is not used by the local repository.
     */
    suspend fun loadRecipe(recipeId: RecipeId, refresh: Boolean): RecipeDetail {
        val isFavorite = favouritesRepository.load(recipeId)
        // Only transaction types and ingredients are requested; transactions and the filter
        // category are left out.
        val recipe = mealPlansRepository.getRecipeById(
            recipeId,
            includeTransactions = false,
            includeTransactionTypes = true,
            includeFilterCategory = false,
            includeIngredients = true,
        )

        // A null ingredient list gives an empty set, and toSet drops entries that compare equal.
        val ingredients = recipe.ingredients
            ?.map { app.mealplan.model.Ingredient(it.description, it.quantity) }
            ?.toSet() ?: emptySet()
        // The servings description is also used as NutritionalInfo.servings below.
        val ingredints = Ingredients(recipe.servings.description, ingredients)
        // Active and total times are wrapped again below for the top-level RecipeDetail fields.
        val instructions = Instructions(
            Minute(recipe.activeTime),
            Minute(recipe.totalTime),
            recipe.instructions
        )
        // Nutritional info comes from the recipe row itself; the footer is EmptyMarker.
        val nutritionalInfo = NutritionalInfo(
            servings = recipe.servings.description,
            proteins = NutritionalInfo.Proteins(
                recipe.proteins
            ),
            carbs = NutritionalInfo.Carbs(
                recipe.carbs["total_carbs"] ?: 0.0,
                recipe.carbs["added_sugars"],
                recipe.carbs["total_sugars"],
                recipe.carbs["fibers"]
            ),
            fats = NutritionalInfo.Fats(
                recipe.fats["total_fats"] ?: 0.0,
                recipe.fats["saturated_fats"],
                recipe.fats["polyunsaturated_fats"],
                recipe.fats["monounsaturated_fats"],
                recipe.fats["trans_fats"],
                recipe.fats["omega_6"],
                recipe.fats["omega_3"]
            ),
            vitamins = NutritionalInfo.Vitamins(
                recipe.vitamins["vitamin_b3"],
                recipe.vitamins["vitamin_b12"],
                recipe.vitamins["vitamin_b9"],
                recipe.vitamins["vitamin_e"]
            ),
            other = NutritionalInfo.Other(
                recipe.otherNutrients["cholesterol"],
                recipe.otherNutrients["sodium"],
                recipe.otherNutrients["potassium"],
                recipe.otherNutrients["calcium"],
                recipe.otherNutrients["zinc"],
                recipe.otherNutrients["chromium"]
            )
        )
        // Calories are cut to an Int with toInt, which drops any fraction, so 349.9 becomes 349. A
        // null relatedRecipes list leaves alternativeRecipes null rather than empty.
        return RecipeDetail(
            RecipeId(recipe.recipeId),
            isFavorite,
            Uri.parse(recipe.largePreview),
            recipe.title,
            recipe.tags.map { Tag(it) },
            recipe.description,
            Minute(recipe.activeTime),
            Minute(recipe.totalTime),
            Calories(recipe.calories.toInt()),
            ingredients = ingredints,
            instructions = instructions,
            nutritionalInfo = nutritionalInfo,
            alternativeRecipes = recipe.relatedRecipes?.map { it.toDomainRecipe() },
            footer = EmptyMarker
        )
    }
}
