/*
 * Describes how the recipe detail screen is opened: every option names the recipe to show, while
 * the replace and complete options also carry the day meal they act on. The options are parcelable
 * so they can travel in a bundle.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.recipe

import android.os.Parcelable
import androidx.annotation.Keep
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import kotlinx.android.parcel.Parcelize

@Keep
sealed class RecipeDetailsLoadOptions : Parcelable {
    @Keep
    @Parcelize
    data class ReplaceAction(
        val dayMealId: DayMealId,
        override val recipeId: RecipeId,
    ) : RecipeDetailsLoadOptions()

    @Keep
    @Parcelize
    data class CompleteAction(
        val dayMealId: DayMealId,
        override val recipeId: RecipeId,
    ) : RecipeDetailsLoadOptions()

    @Keep
    @Parcelize
    data class NoAction(override val recipeId: RecipeId) : RecipeDetailsLoadOptions()

    /**
     * Each subclass supplies this through its constructor, so callers can read the recipe without
     * checking which option they hold.
     */
    abstract val recipeId: RecipeId
}
