/*
 * Data class wrapping one Int, used by the Instructions timing fields.
 */
package app.mealplan.model

data class Minute(val value: Int)
