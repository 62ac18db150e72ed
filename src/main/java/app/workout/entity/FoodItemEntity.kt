package app.workout.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
data class FoodItemEntity(
    @PrimaryKey val id: String,
    val name: String,
    val shoppingListCategoryId: String,
) {
    /**
     * Not stored by Room; must be assigned before reading, or access throws
     * UninitializedPropertyAccessException.
     */
    @Ignore
    lateinit var categories: List<FoodCategoryEntity>
}
