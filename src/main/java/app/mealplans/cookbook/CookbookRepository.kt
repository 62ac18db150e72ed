/*
 * Suspending recipe source with five lookups: all recipes, recipes by id, ids matching query
 * terms, ids matching ingredients, and favorite recipes.
 */
package app.mealplans.cookbook

import com.dormevan.thirtydayfitness.domain.mealplans.Recipe
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId

interface CookbookRepository {
    suspend fun getAllRecipes(): List<Recipe>

    suspend fun getRecipesByIds(recipeIds: List<RecipeId>): List<Recipe>

    suspend fun getRecipeIdsByQuery(query: Set<String>): List<RecipeId>

    suspend fun getRecipeIdsByIngredients(ingredients: Set<String>): List<RecipeId>

    suspend fun getFavoriteRecipes(): List<Recipe>
}
