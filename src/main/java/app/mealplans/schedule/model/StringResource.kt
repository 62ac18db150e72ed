/*
 * Wraps one Int, used as a string resource id for tab titles.
 */
package app.mealplans.schedule.model

data class StringResource(val value: Int)
