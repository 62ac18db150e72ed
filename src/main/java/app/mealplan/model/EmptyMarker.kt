/*
 * Stateless singleton with no members, so every reference is the same instance.
 */
package app.mealplan.model

object EmptyMarker
