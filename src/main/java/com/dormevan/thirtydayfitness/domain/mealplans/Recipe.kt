/*
 * Holds one recipe's display data: its image, name, preparation time, calories, the meal times it
 * suits and its tags.
 */
package com.dormevan.thirtydayfitness.domain.mealplans

import android.net.Uri

import androidx.annotation.Keep

import app.mealplan.model.Calories
import app.mealplan.model.Minute
import app.mealplan.model.Tag

@Keep
data class Recipe(
    val id: RecipeId,
    val image: Uri,
    val name: String,
    val preparationTime: Minute,
    val calories: Calories,
    val meals: List<MealTimes>,
    val tags: List<Tag>
)
