/*
 * Sealed load status whose only case is Loading, an object without payload.
 */
package app.mealplans.cookbook.filters

sealed class LoadState {

  object Loading : LoadState()
}
