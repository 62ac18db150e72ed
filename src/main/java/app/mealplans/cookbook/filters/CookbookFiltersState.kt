/*
 * Sealed root type for cookbook filter screen state.
 */
package app.mealplans.cookbook.filters

sealed class CookbookFiltersState
