package app.mealplan.storage

import android.net.Uri
import app.mealplan.model.Calories
import app.mealplan.model.Minute
import app.mealplan.model.Tag
import app.workout.entity.FoodItemEntity
import app.workout.entity.MealType
import app.workout.entity.RecipeEntity
import com.dormevan.thirtydayfitness.db.TDFDatabase
import com.dormevan.thirtydayfitness.domain.mealplans.MealTimes
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId

/**
 * Fills the relation fields Room leaves unset on a recipe row; a relation whose flag is false
 * stays null. Transactions are the recipe's meal times (recipe_meals_join), transaction types its
 * alternative recipes, the filter category its hidden food categories.
 */
suspend fun loadRecipeRelations(
    recipe: RecipeEntity,
    database: TDFDatabase,
    includeTransactions: Boolean,
    includeTransactionTypes: Boolean,
    includeFilterCategory: Boolean,
    includeIngredients: Boolean,
) {
    val dao = database.recipeDao()
    // MealType.valueOf throws IllegalArgumentException for an id that is not a constant name, so
    // one such row fails the whole load.
    if (includeTransactions) {
        // The seed stores meal ids as the MealType constant names ("BREAKFAST", ...).
        recipe.mealTypes = dao.getRecipeMeals(recipe.recipeId).map { MealType.valueOf(it.mealId) }
    }
    // Each relation is read only when its flag asks for it; the flags are independent, so any mix
    // works.
    if (includeTransactionTypes) {
        recipe.relatedRecipes = dao.getAlternativeRecipes(recipe.recipeId)
    }
    if (includeFilterCategory) {
        // Two queries: first the hidden category ids from the join, then those categories by id; a
        // recipe with none passes an empty id list.
        recipe.details = database.foodCategoryDao()
            .loadFoodCategories(dao.getRecipeHiddenFoodCategories(recipe.recipeId).map { it.hiddenFoodCategoryId })
    }
    if (includeIngredients) {
        recipe.ingredients = dao.getRecipeIngredients(recipe.recipeId)
    }
}

/**
 * Food items carry one relation, their food categories, which is always loaded since
 * FoodItemEntity.categories cannot stay unset; the ingredient and transaction-type relations have
 * no field on the entity.
 */
suspend fun loadFoodItemRelations(
    foodItem: FoodItemEntity,
    database: TDFDatabase,
    includeTransactionTypes: Boolean,
    includeIngredient: Boolean,
) {
    foodItem.categories = database.foodCategoryDao().loadFoodCategories(
        database.foodItemDao().getFoodItemCategories(foodItem.id).map { it.foodCategoryId }
    )
}

/**
 * Meal times come from mealTypes, so a recipe loaded without them belongs to no meal time.
 */
fun RecipeEntity.toDomainRecipe(): Recipe =
    Recipe(
        id = RecipeId(recipeId),
        image = Uri.parse(largePreview),
        name = title,
        preparationTime = Minute(totalTime),
        calories = Calories(calories.toInt()),
        meals = mealTypes.orEmpty().map { it.toMealTimes() },
        tags = tags.map(::Tag),
    )

/**
 * An exhaustive when: adding a MealType constant breaks the build until it is mapped here.
 */
private fun MealType.toMealTimes(): MealTimes =
    when (this) {
        MealType.BREAKFAST -> MealTimes.Breakfast
        MealType.LUNCH -> MealTimes.Lunch
        MealType.SNACK -> MealTimes.Snack
        MealType.DINNER -> MealTimes.Dinner
    }
