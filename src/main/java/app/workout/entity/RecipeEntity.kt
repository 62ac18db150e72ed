/*
 * Room row for a recipe with its timing, instructions, servings and nutrition values; ingredients,
 * related recipes, meal types and categories are separate lists that are not stored in this table.
 */
package app.workout.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Tags, instructions and the nutrient maps are collections, which Room can store only through type
 * converters. Servings is flattened into servings_description and servings_quantity columns.
 */
@Entity(tableName = "recipe_table")
data class RecipeEntity(
    @PrimaryKey @ColumnInfo(name = "id") @JvmField val recipeId: String,
    @JvmField val title: String,
    @JvmField val description: String,
    @JvmField val smallPreview: String,
    @JvmField val largePreview: String,
    @JvmField val tags: Set<String>,
    @JvmField val activeTime: Int,
    @JvmField val totalTime: Int,
    @JvmField val instructions: List<String>,
    @Embedded(prefix = "servings_") @JvmField val servings: Servings,
    @JvmField val calories: Double,
    @JvmField val proteins: Double,
    @JvmField val carbs: Map<String, Double>,
    @JvmField val fats: Map<String, Double>,
    @JvmField val otherNutrients: Map<String, Double>,
    @JvmField val vitamins: Map<String, Double>,
    @JvmField val providerRecipeId: String
) {

    // Related lists below are not part of equals, hashCode or toString.
    @Ignore
    var ingredients: List<RecipeIngredientEntity>? = null

    /**
     * This is null by default and stays null until code assigns it.
     */
    @Ignore
    var relatedRecipes: List<RecipeEntity>? = null

    /**
     * Room skips this field when reading or writing.
     */
    @Ignore
    var mealTypes: List<MealType>? = null

    /**
     * Like the other ignored lists, this is never saved with the recipe.
     */
    @Ignore
    var details: List<FoodCategoryEntity>? = null
}
