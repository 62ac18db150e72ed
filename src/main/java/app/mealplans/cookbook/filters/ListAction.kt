/*
 * Sealed set of ingredient-list actions, where search updates carry the query and clicks carry the
 * item.
 */
package app.mealplans.cookbook.filters

sealed class ListAction {
  object Reloaded : ListAction()

  data class OnSearchUpdated(val query: String) : ListAction()

  data class OnItemClicked(val item: FiltersIngredientsUiItem) : ListAction()

  object Dismissed : ListAction()
}
