/*
 * Names the screen that opened a recipe details view, and each object carries a fixed string value
 * for metrics. The class is Parcelable so a trigger can travel in a Bundle, and @Keep keeps the
 * classes under code shrinking.
 */
package com.dormevan.thirtydayfitness.metrics

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
sealed class RecipeDetailsTrigger(val value: String): Parcelable {
    @Keep
    @Parcelize
    object Today : RecipeDetailsTrigger("meal_plan_today")
    @Keep
    @Parcelize
    object Schedule : RecipeDetailsTrigger("meal_plan_schedule")
    @Keep
    @Parcelize
    object Cookbook : RecipeDetailsTrigger("cookbook")
    @Keep
    @Parcelize
    object AlternativeRecipes : RecipeDetailsTrigger("alternative_recipe")
    @Keep
    @Parcelize
    object ReplaceRecipe : RecipeDetailsTrigger("replace_recipe")
    @Keep
    @Parcelize
    object Favorites : RecipeDetailsTrigger("favorites")
}
