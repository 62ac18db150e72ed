/*
 * Declares every input the filter screen can emit as one sealed hierarchy, so a `when` over
 * FilterEvent can be exhaustive without an else branch. Objects signal payload-free actions, while
 * data classes carry what a handler needs.
 */
package app.mealplans.cookbook.filters

import app.mealplan.model.FoodItem

sealed class FilterEvent {

  object ScreenOpened : FilterEvent()

  object OpenClicked : FilterEvent()

  object CloseClicked : FilterEvent()

  /**
   * Equality between two of these events follows FoodItem's own equals, since the data class
   * compares its one property.
   */
  data class OnIngredientClicked(val ingredient: FoodItem) : FilterEvent()

  object ApplyClicked : FilterEvent()

  object ResetClicked : FilterEvent()

  /**
   * Nested sealed subclass lets a handler match all toggles with `is ToggleEvent` before
   * branching.
   */
  sealed class ToggleEvent : FilterEvent() {
    /**
     * Each toggle carries its checked value after the click.
     */
    data class On15Clicked(val checked: Boolean) : ToggleEvent()
    data class On30Clicked(val checked: Boolean) : ToggleEvent()
    data class On45Clicked(val checked: Boolean) : ToggleEvent()
    data class On60Clicked(val checked: Boolean) : ToggleEvent()

    data class OnBreakfastClicked(val checked: Boolean) : ToggleEvent()
    data class OnLunchClicked(val checked: Boolean) : ToggleEvent()
    data class OnDinnerClicked(val checked: Boolean) : ToggleEvent()
    data class OnSnackClicked(val checked: Boolean) : ToggleEvent()

    data class OnVegetarianClicked(val checked: Boolean) : ToggleEvent()
    data class OnVeganClicked(val checked: Boolean) : ToggleEvent()
    data class OnPescatarianClicked(val checked: Boolean) : ToggleEvent()
    data class OnGlutenFreeClicked(val checked: Boolean) : ToggleEvent()

    data class OnCalories100Clicked(val checked: Boolean) : ToggleEvent()
    data class OnCalories100200Clicked(val checked: Boolean) : ToggleEvent()
    data class OnCalories200300Clicked(val checked: Boolean) : ToggleEvent()
    data class OnCalories300400Clicked(val checked: Boolean) : ToggleEvent()
    data class OnCalories400Clicked(val checked: Boolean) : ToggleEvent()
  }
}
