/*
 * Flat recipe summary for one meal slot, including whether that meal is completed.
 */
package mapper

data class RecipeDto(
    val id: String,
    val title: String,
    val largePreview: String,
    val totalTime: Int,
    val calories: Double,
    val isCompleted: Boolean
)
