/*
 * Wraps a recipe tag's text in its own type, compared by value.
 */
package app.mealplan.model

data class Tag(val value: String)
