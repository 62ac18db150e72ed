/*
 * A data class, so assigning an equal query to MutableStateFlow emits nothing.
 */
package app.exercises.actions

data class QueryFilter(val query: String = "")
