package app.workout.entity

/**
 * unitId may be null; singular and plural descriptions are both kept for shopping lists.
 */
data class IngredientEntity(
    val id: String,
    val foodItemId: String,
    val singularShoppingListDescription: String,
    val pluralShoppingListDescription: String,
    val unitId: String?
)
