/*
 * Data class wrapping one Int, so equality compares that value.
 */
package app.mealplan.model

data class Calories(val value: Int)
