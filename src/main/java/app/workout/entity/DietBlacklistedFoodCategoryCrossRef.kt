package app.workout.entity

/**
 * Plain class, not data: equality is by identity, even for equal ids.
 */
class DietBlacklistedFoodCategoryCrossRef(
    val dietId: String,
    val blacklistedFoodCategoryId: String
)
