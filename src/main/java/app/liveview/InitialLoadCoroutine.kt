package app.liveview

import workout.overview.WorkoutPlan
import app.workout2.WorkoutWithPhases

/**
 * Builds the workout plan from the fetched workout, leaving out the warm-up and
 * cool-down when they are skipped, and moves to the starting position.
 *
 * @param session the WorkoutWithPhases instance
 */
internal suspend fun LiveViewViewModel.initialLoad(session: WorkoutWithPhases) {
    // A null warm-up or cool-down leaves that phase out of the plan built below.
    val warmup = if (workoutInfo.skipWarmup) null else session.warmup
    val cooldown = if (workoutInfo.skipCooldown) null else session.cooldown

    // The plan must be published before the position change so the position refers to its items.
    workoutListModel.setValue(
        WorkoutPlan(
            workoutTitle(), session.workout,
            warmup, cooldown, false, false
        )
    )

    // move to the starting position
    onPositionChanged(warmUpCount)
}
