/*
 * A closed set of four stateless singleton states, so a when over them can be exhaustive.
 */
package app.data.plan

sealed class AvoidFoodState {
    object Included : AvoidFoodState()
    object Excluded : AvoidFoodState()
    object Enabled : AvoidFoodState()
    object Disabled : AvoidFoodState()
}
