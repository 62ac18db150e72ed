/*
 * Three workout types, each with a lowercase, hyphenated label.
 */
package app.workout.entity

enum class WorkoutType(val label: String) {
    WARM_UP("warm-up"),
    STANDARD("standard"),
    COOL_DOWN("cool-down");

    companion object
}
