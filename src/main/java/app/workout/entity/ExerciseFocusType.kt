/*
 * Exercise focus kinds, each carrying its own snake_case string value.
 */
package app.workout.entity

enum class ExerciseFocusType(val value: String) {
    NONE("none"),
    SIDE("side"),
    ARM("arm"),
    LEG("leg"),
    SIDE_CONTINUOUS("side_continuous"),
    ARM_CONTINUOUS("arm_continuous"),
    LEG_CONTINUOUS("leg_continuous");

    /**
     * An empty companion that extensions can attach to.
     */
    companion object
}
