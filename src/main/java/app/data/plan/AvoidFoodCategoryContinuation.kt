/*
 * Pairs each food category with a flag that says whether its id is in the avoided set, keeping the
 * input order.
 */
package app.data.plan

import app.food.avoidance.AvoidFoodCategory
import app.workout.entity.FoodCategoryEntity

fun transformAvoidFoodCategory(
    categories: List<FoodCategoryEntity>,
    avoidedFoods: Set<String>,
): List<AvoidFoodCategory> =
    categories.map {
        AvoidFoodCategory(
            it,
            avoidedFoods.contains(it.id),
        )
    }
