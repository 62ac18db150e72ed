/*
 * Sealed view state, where Content holds the ingredient UI items to render.
 */
package app.mealplans.cookbook.filters

sealed class ViewState {
  data class Content(
    val items: List<FiltersIngredientsUiItem>,
  ) : ViewState()
}
