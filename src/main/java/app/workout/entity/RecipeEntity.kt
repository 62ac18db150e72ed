package app.workout.entity

/**
 * copy() builds a new instance through the constructor, so ingredients, relatedRecipes, mealTypes
 * and details come back null there.
 */
data class RecipeEntity(
    val id: String,
    val title: String,
    val description: String,
    val smallPreview: String,
    val largePreview: String,
    val tags: Set<String>,
    val activeTime: Int,
    val totalTime: Int,
    val instructions: List<String>,
    val servings: Servings,
    val calories: Double,
    val proteins: Double,
    val carbs: Map<String, Double>,
    val fats: Map<String, Double>,
    val otherNutrients: Map<String, Double>,
    val vitamins: Map<String, Double>,
    val providerRecipeId: String
) {

    // Related lists below are not part of equals, hashCode or toString.
    var ingredients: List<RecipeIngredientEntity>? = null

    var relatedRecipes: List<RecipeEntity>? = null

    var mealTypes: List<Nutrient>? = null

    var details: List<MediaItem>? = null
}
