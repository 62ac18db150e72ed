package app.ui.workout.live

import app.workout2.Workout

/**
 * The workout a live session plays: the main workout and its optional warmup and cooldown, each
 * with the workout's own data as its metadata.
 */
data class LiveWorkout(
    val warmup: Part?,
    val workout: Part,
    val cooldown: Part?,
) {
    /**
     * The metadata is the Workout itself; there is no separate type.
     */
    data class Part(val metadata: Workout)
}
