/*
 * Marks the cookbook as loading or idle; neither state carries data.
 */
package app.mealplans.cookbook.filters

internal sealed class CookbookState {
    object Loading : CookbookState()
    object Idle : CookbookState()
}
