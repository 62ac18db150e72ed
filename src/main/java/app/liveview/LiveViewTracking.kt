/*
 * Provides analytics extensions for the live workout. Each track function sends one named event
 * through analytics.trackEvent, with parameters built by workoutEventParams. That helper wraps the
 * plan's optional warm-up, its main workout and its optional cool-down into a LiveWorkout, then
 * passes it to liveViewParams. The file also has small accessors and internal suspend aliases for
 * LiveViewViewModel.
 */
package app.liveview

import app.core.AnalyticsTracker
import app.extensions.trackEvent
import app.ui.workout.live.LiveWorkout
import app.workout.entity.SkipReason
import app.workout.entity.WorkoutType
import app.workout2.Exercise
import app.workout2.WorkoutWithPhases
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import app.serializedWorkoutPhase
import workout.overview.WorkoutPlan

/** The live-view parameters of a session playing [plan]. */
fun AnalyticsTracker.workoutEventParams(plan: WorkoutPlan, workoutInfo: WorkoutInfo): Array<Pair<String, Any?>> =
    liveViewParams(
        LiveWorkout(
            plan.warmUp?.let { LiveWorkout.Part(it.workout) },
            LiveWorkout.Part(plan.workout.workout),
            plan.coolDown?.let { LiveWorkout.Part(it.workout) }
        ),
        workoutInfo
    )

fun AnalyticsTracker.trackWorkoutStart(plan: WorkoutPlan, workoutInfo: WorkoutInfo) =
    analytics.trackEvent("live_session_started", mapOf(*workoutEventParams(plan, workoutInfo)))

fun AnalyticsTracker.trackWarmupSkipped(plan: WorkoutPlan, workoutInfo: WorkoutInfo) =
    analytics.trackEvent("warmup_skipped", mapOf(*workoutEventParams(plan, workoutInfo)))

fun AnalyticsTracker.trackCooldownSkipped(plan: WorkoutPlan, workoutInfo: WorkoutInfo) =
    analytics.trackEvent("cooldown_skipped", mapOf(*workoutEventParams(plan, workoutInfo)))

/**
 * Adds live_session_part and live_card_index to the shared parameters. Since mapOf keeps the last
 * value for a repeated key, these two would win over the same keys from liveViewParams.
 */
fun AnalyticsTracker.trackLiveWorkoutSessionCloseConfirmationDisplayed(
    plan: WorkoutPlan, workoutInfo: WorkoutInfo, part: WorkoutType, position: Int
) = analytics.trackEvent(
    "live_session_close_confirmation_displayed",
    mapOf(*workoutEventParams(plan, workoutInfo), "live_session_part" to part.serializedWorkoutPhase, "live_card_index" to position)
)

/** The quit reason as the analytics send it. */
val SkipReason.serializedValue: String get() = name.lowercase()

val Exercise.exerciseId: String get() = id

/** The workout this screen plays. */
val LiveViewViewModel.workoutInfo: WorkoutInfo get() = getWorkoutInfo()

/**
 * Internal suspend aliases for the view model's initialLoad and finishWorkout, called with the
 * same arguments.
 */
internal suspend fun LiveViewViewModel.initialLoadCoroutine(session: WorkoutWithPhases) = initialLoad(session)

internal suspend fun LiveViewViewModel.finishWorkoutCoroutine() = finishWorkout()
