/*
 * Reports whether any food category of the chosen diet is among the categories the user flagged
 * true in the avoid map.
 */
package app.data.plan

import kotlinx.coroutines.flow.first

class IsMismatchInDietCalculator(private val settings: MealPlansSettingsManager) {

    suspend operator fun invoke(): Boolean {
        val dietCategories = settings.dietFoodCategoryIds.first()
        val avoidCategories = settings.userRepository.getAvoidFoodCategories().first()
        // Only keys flagged true count; a null avoid map means nothing is avoided, so the result
        // is false.
        val categories = avoidCategories?.filter { it.value }?.keys ?: emptySet()
        return dietCategories.any {
            it in categories
        }
    }
}
