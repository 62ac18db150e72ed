/*
 * Wraps one Int in its own type, apart from other Ints.
 */
package app.mealplans.schedule.model

data class DrawableResource(val value: Int)
