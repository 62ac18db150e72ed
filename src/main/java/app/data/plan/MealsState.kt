/*
 * Generation status: Loading while generating and at start, Idle when settled, Done after an
 * update.
 */
package app.data.plan

sealed class MealsState {
    object Idle : MealsState()
    object Loading : MealsState()
    object Done : MealsState()
}
