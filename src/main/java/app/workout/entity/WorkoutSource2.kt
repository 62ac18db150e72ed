/*
 * Four workout sources (library, plan, challenge and history), each carrying a route string.
 */
package app.workout.entity

enum class WorkoutSource2(val route: String) {
    LIBRARY("library"),
    PLAN("plan"),
    CHALLENGE("challenge"),
    HISTORY("history");

    companion object
}
