/*
 * Join table linking a diet to each food category it excludes.
 */
package app.workout.entity

import androidx.room.Entity

/**
 * The composite key stores each diet and category pair only once.
 */
@Entity(tableName = "diet_blacklisted_food_category_join", primaryKeys = ["dietId", "blacklistedFoodCategoryId"])
class DietBlacklistedFoodCategoryCrossRef(
    @JvmField val dietId: String,
    @JvmField val blacklistedFoodCategoryId: String
)
