/*
 * Holds the search text as a data class, so setting an equal query leaves the view model's
 * StateFlow unchanged and starts no new search.
 */
package app.ui.workouts.list

data class QueryFilter(val query: String = "")
