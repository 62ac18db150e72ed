package app.workout.entity

/**
 * Links one food item to one category by their ids.
 */
data class FoodItemFoodCategoriesCrossRef(
    val foodItemId: String,
    val foodCategoryId: String
)
