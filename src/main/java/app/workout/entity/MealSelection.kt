/*
 * Models a choice of meal types as a sealed hierarchy: a custom set, or the fixed lunch-and-dinner
 * and breakfast-and-lunch pairs. Equality compares both the concrete subclass and the meal set.
 */
package app.workout.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
sealed class MealSelection(val meals: Set<MealType>) {

    class CustomMeals(meals: Set<MealType>): MealSelection(meals)

    class LunchAndDinner: MealSelection(
        meals = setOf(
            MealType.LUNCH,
            MealType.DINNER
        )
    )

    class BreakfastAndLunch: MealSelection(
        meals = setOf(
            MealType.BREAKFAST,
            MealType.LUNCH
        )
    )

    // Selections of different kinds are never equal, even with the same meals
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MealSelection) return false
        if (other::class != this::class) return false

        return this.meals == other.meals
    }

    /**
     * Hashes only the meals, so CustomMeals of LUNCH and DINNER shares a hash with LunchAndDinner
     * while staying unequal, which hashing permits.
     */
    override fun hashCode(): Int {
        return this.meals.hashCode()
    }
}
