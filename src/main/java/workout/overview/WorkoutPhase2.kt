/*
 * Names the workout phases, with a separate start entry for warm-up, standard and cool-down, each
 * with a string key.
 */
package workout.overview

enum class WorkoutPhase2(val key: String) {
    WARM_UP_START("warm-up-start"),
    WARM_UP("warm-up"),
    STANDARD_START("standard-start"),
    STANDARD("standard"),
    COOL_DOWN_START("cool-down-start"),
    COOL_DOWN("cool-down"),
    COMPLETED("completed"),

    ;

    companion object
}
