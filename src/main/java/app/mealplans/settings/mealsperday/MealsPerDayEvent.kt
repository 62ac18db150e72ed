package app.mealplans.settings.mealsperday

import app.workout.entity.MealSelection

/**
 * Events produced by the daily meals selection screen
 */
internal sealed class MealsPerDayEvent {
    /**
     * A data class, so two selections with equal contents compare equal.
     */
    data class SelectionChanged(val selection: MealSelection) : MealsPerDayEvent()
    object BackClicked : MealsPerDayEvent()
}
