package app.workout.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * isPresentInOnboarding marks which categories the onboarding flow may offer.
 */
@Entity
data class FoodCategoryEntity(
    @PrimaryKey val id: String,
    val name: String,
    val isPresentInOnboarding: Boolean,
)
