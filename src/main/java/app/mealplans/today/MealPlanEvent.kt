/*
 * Defines the four actions a user can take on a meal row of the today screen, each carrying the
 * day-meal key and the recipe id. Each subclass is a plain class with hand-written equals,
 * hashCode and toString, so two events of the same kind with the same ids compare equal.
 * MealPlansTodayViewModel.send dispatches on the sealed type.
 */
package app.mealplans.today

import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId

/**
 * Sealed, so the when in MealPlansTodayViewModel.send can cover all four subclasses without an
 * else branch.
 */
sealed class MealPlanEvent {
    /**
     * Opening a recipe; the view model tracks it and emits both ids as a navigation event.
     */
    class RecipeClicked(
        val dayMealId: DayMealId,
        val recipeId: RecipeId
    ) : MealPlanEvent() {
        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            // The is check makes equality depend on the concrete subclass as well as the ids, so a
            // RecipeClicked never equals a ReplaceRecipeClicked that has identical fields.
            return other is RecipeClicked &&
                    dayMealId == other.dayMealId &&
                    recipeId == other.recipeId
        }

        override fun hashCode(): Int {
            // Combines the two id hashes with the usual 31 multiplier, consistent with equals; id
            // hashes 2 and 5 give 31*2+5 = 67.
            return 31 * dayMealId.hashCode() + recipeId.hashCode()
        }

        override fun toString(): String {
            return "OnRecipeClicked(id=$dayMealId, recipeId=$recipeId)"
        }
    }

    /**
     * Replacing the recipe in a meal slot; the view model forwards only the DayMealId for
     * navigation.
     */
    class ReplaceRecipeClicked(
        val dayMealId: DayMealId,
        val recipeId: RecipeId
    ) : MealPlanEvent() {
        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            return other is ReplaceRecipeClicked &&
                    dayMealId == other.dayMealId &&
                    recipeId == other.recipeId
        }

        override fun hashCode(): Int {
            return 31 * dayMealId.hashCode() + recipeId.hashCode()
        }

        override fun toString(): String {
            return "OnReplaceRecipeClicked(id=$dayMealId, recipeId=$recipeId)"
        }
    }

    /**
     * Marking the meal done; the view model locks the meal through the manager.
     */
    class CompletionClicked(
        val dayMealId: DayMealId,
        val recipeId: RecipeId
    ) : MealPlanEvent() {
        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            return other is CompletionClicked &&
                    dayMealId == other.dayMealId &&
                    recipeId == other.recipeId
        }

        override fun hashCode(): Int {
            return 31 * dayMealId.hashCode() + recipeId.hashCode()
        }

        override fun toString(): String {
            return "OnCompletionClicked(id=$dayMealId, recipeId=$recipeId)"
        }
    }

    /**
     * Undoing completion; the view model unlocks the meal through the manager.
     */
    class ResetClicked(
        val dayMealId: DayMealId,
        val recipeId: RecipeId
    ) : MealPlanEvent() {
        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            return other is ResetClicked &&
                    dayMealId == other.dayMealId &&
                    recipeId == other.recipeId
        }

        override fun hashCode(): Int {
            return 31 * dayMealId.hashCode() + recipeId.hashCode()
        }

        override fun toString(): String {
            return "OnResetClicked(id=$dayMealId, recipeId=$recipeId)"
        }
    }
}
