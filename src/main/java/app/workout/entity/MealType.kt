/*
 * Four meal types, each tied to an Android string resource for its display name; Moshi handles
 * them without a generated adapter.
 */
package app.workout.entity

import com.dormevan.thirtydayfitness.R
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class MealType(
    val nameStringResId: Int
) {
    BREAKFAST(nameStringResId = R.string.meal_breakfast),
    LUNCH(nameStringResId = R.string.meal_lunch),
    SNACK(nameStringResId = R.string.meal_snack),
    DINNER(nameStringResId = R.string.meal_dinner)
}
