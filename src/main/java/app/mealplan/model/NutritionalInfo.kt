/*
 * Nutrition breakdown grouped into nested data classes, one per nutrient category. Protein and the
 * carb and fat totals are required doubles, while every finer figure is nullable and may be
 * absent.
 */
package app.mealplan.model

data class NutritionalInfo(
    val servings: String,
    val proteins: Proteins,
    val carbs: Carbs,
    val fats: Fats,
    val vitamins: Vitamins,
    val other: Other,
) {
    data class Proteins(val value: Double)

    data class Carbs(
        val total: Double,
        val addedSugars: Double?,
        val totalSugars: Double?,
        val fibers: Double?,
    )

    data class Fats(
        val total: Double,
        val saturatedFats: Double?,
        val polyunsaturatedFats: Double?,
        val monounsaturatedFats: Double?,
        val transFats: Double?,
        val omega6: Double?,
        val omega3: Double?,
    )

    /**
     * Every field here is nullable, so any vitamin value can be missing.
     */
    data class Vitamins(
        val vitaminB3: Double?,
        val vitaminB12: Double?,
        val vitaminB9: Double?,
        val vitaminE: Double?,
    )

    data class Other(
        val cholesterol: Double?,
        val sodium: Double?,
        val potassium: Double?,
        val calcium: Double?,
        val zinc: Double?,
        val chromium: Double?,
    )

}
