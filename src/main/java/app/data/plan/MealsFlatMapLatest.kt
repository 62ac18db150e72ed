/*
 * Turns a date into the repository's observed meal plan stream for that date.
 */
package app.data.plan

import java.time.LocalDate

class MealsFlatMapLatest(private val mealPlansManager: MealPlansManager) {

    operator fun invoke(date: LocalDate) =
        mealPlansManager.mealPlansRepository.observeMealPlan(date)
}
