package app.db.dao

import app.workout.entity.RecipeAlternativeRecipesCrossRef
import app.workout.entity.RecipeEntity
import app.workout.entity.RecipeHiddenFoodCategoriesCrossRef
import app.workout.entity.RecipeIngredientEntity
import app.workout.entity.RecipeMealsCrossRef

/**
 * Recipes, their ingredients and their meal, alternative-recipe and hidden-category links.
 */
interface RecipeDao : BaseDao<RecipeEntity> {
    suspend fun insertRecipes(vararg recipes: RecipeEntity)

    suspend fun insertRecipeIngredients(vararg ingredients: RecipeIngredientEntity)

    suspend fun insertRecipeMeals(vararg meals: RecipeMealsCrossRef)

    suspend fun insertRecipeAlternativeRecipes(vararg alternatives: RecipeAlternativeRecipesCrossRef)

    suspend fun insertRecipeHiddenFoodCategories(vararg categories: RecipeHiddenFoodCategoriesCrossRef)

    suspend fun getAllRecipes(): List<RecipeEntity>

    suspend fun getRecipeById(id: String): RecipeEntity

    suspend fun getAlternativeRecipes(recipeId: String): List<RecipeEntity>

    suspend fun getRecipeMeals(recipeId: String): List<RecipeMealsCrossRef>

    suspend fun getRecipeIngredients(recipeId: String): List<RecipeIngredientEntity>

    suspend fun getRecipeHiddenFoodCategories(recipeId: String): List<RecipeHiddenFoodCategoriesCrossRef>

    /**
     * Recipes with no ingredient or hidden category that the given diets blacklist or that is in
     * categoryIds.
     */
    suspend fun getUnrestrictedRecipeIds(dietIds: Set<String>, categoryIds: Set<String>): List<String>

    /**
     * Recipes whose ingredients cover all count of the given food items.
     */
    suspend fun getRecipesByIngredients(foodItemIds: Set<String>, count: Int): List<String>
}
