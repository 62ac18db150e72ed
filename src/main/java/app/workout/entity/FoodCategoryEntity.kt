/*
 * Room row for a food category, keyed by id, flagged for onboarding display.
 */
package app.workout.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "food_category_table")
data class FoodCategoryEntity(
    @PrimaryKey @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val isPresentInOnboarding: Boolean,
)
