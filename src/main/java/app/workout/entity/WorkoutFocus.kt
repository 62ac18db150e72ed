/*
 * Workout focus areas, each with a lowercase snake_case label string.
 */
package app.workout.entity

enum class WorkoutFocus(val label: String) {
    CORE("core"),
    CARDIO("cardio"),
    UPPER_BODY("upper_body"),
    LOWER_BODY("lower_body"),
    FULL_BODY("full_body");

    companion object
}
