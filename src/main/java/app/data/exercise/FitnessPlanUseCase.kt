/*
 * Coordinates edits and reads of the weekly fitness plan kept by FitnessPlanRepository. Most plan
 * changes and lookups run under the shared MealPlansLock mutex, so they cannot interleave with
 * other holders of that lock. Replacing or resetting a scheduled workout first updates the
 * repository and then records an analytics event. selectWorkoutInfo turns a scheduled entry into a
 * WorkoutInfo and saves it through WorkoutRepository.
 */
package app.data.exercise

import app.args.toLocalDate
import app.core.AnalyticsTracker
import app.extensions.trackEvent
import app.data.MealPlansLock
import app.user.repository.UserInfoRepository
import app.workout2.WorkoutWithPhaseIds
import app.workouts.repository.WorkoutRepository
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState.ScheduledWorkout
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState.WeekKind
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import kotlinx.coroutines.sync.withLock
import java.util.Date

class FitnessPlanUseCase(
    val planRepository: FitnessPlanRepository,
    private val userInfoRepository: UserInfoRepository,
    private val workoutRepository: WorkoutRepository,
    private val metrics: AnalyticsTracker
) {
    /**
     * Finds the entry in the current week plan and copies it with the new workout, warmup and
     * cooldown ids, keeping its other fields. It then stores the rebuilt plan. An unknown id
     * throws IllegalStateException, and a null current week plan fails on the non-null assertion.
     */
    suspend fun replaceWorkout(scheduledWorkoutId: String, workout: WorkoutWithPhaseIds) {
        MealPlansLock.mutex.withLock {
            val scheduledWorkout = planRepository.currentWeekPlanFlow.value!!.scheduledWorkout(scheduledWorkoutId)
                ?: throw IllegalStateException("An invalid scheduledWorkoutId was passed $scheduledWorkoutId")

            val updatedWorkout = scheduledWorkout.copy(
                workoutId = workout.workoutId,
                warmupId = workout.warmupId,
                cooldownId = workout.cooldownId
            )
            planRepository.updateWeekPlan(planRepository.currentWeekPlanFlow.value!!.byReplacingWorkout(updatedWorkout))

            // The replacement event is tracked only when stored user info exists, and this happens
            // while the lock is still held.
            userInfoRepository.userInfoDao.get()?.let { userInfo ->
                metrics.trackWorkoutReplaced(
                    scheduledWorkout.workoutId,
                    workout.workoutId,
                    userInfo.fitnessLevel
                )
            }
        }
    }

    /**
     * Only the repository reset runs under the lock; the analytics event is sent after the lock is
     * released.
     */
    suspend fun resetWorkout(scheduledWorkout: ScheduledWorkout, trigger: WorkoutResetTrigger) {
        MealPlansLock.mutex.withLock {
            planRepository.resetWorkout(scheduledWorkout)
        }

        val workoutId = scheduledWorkout.workoutId

        // Maps the trigger to its analytics value; for example, PLAN_CARD becomes "plan_card".
        val reset_workout_trigger = when (trigger) {
            WorkoutResetTrigger.WORKOUT_DETAILS -> "workout_details_plan"
            WorkoutResetTrigger.PLAN_CARD -> "plan_card"
        }

        metrics.analytics.trackEvent(
            "workout_reset",
            mapOf(
                "workout_identifier" to workoutId,
                "reset_workout_trigger" to reset_workout_trigger
            )
        )
    }

    /** When the stored current week plan was generated; null before the first plan. */
    fun storedCurrentWeekPlanDate(): Date? = planRepository.currentWeekPlanGenerationDate()

    enum class WorkoutResetTrigger {
        WORKOUT_DETAILS,
        PLAN_CARD
    }

    suspend fun scheduledWorkout(scheduledWorkoutId: String): ScheduledWorkout? = MealPlansLock.mutex.withLock {
        planRepository.state.value?.scheduledWorkout(scheduledWorkoutId)
    }

    /**
     * Runs without the plan lock. An incomplete entry is built from the plan's ids and the user's
     * skip preferences. A completed entry is loaded by workout id and completion date, and that
     * date must be non-null. Either result is saved before it is returned.
     */
    suspend fun selectWorkoutInfo(scheduledWorkout: ScheduledWorkout): WorkoutInfo {
        val userInfo = userInfoRepository.onboardedUserInfoEntity()

        val workout = if (!scheduledWorkout.isCompleted) {
            WorkoutInfo.Current(
                source = WorkoutSource.Plan(scheduledWorkout.weekNumber, scheduledWorkout.id),
                workoutId = scheduledWorkout.workoutId,
                warmupId = scheduledWorkout.warmupId,
                cooldownId = scheduledWorkout.cooldownId,
                skipWarmup = userInfo.skipWarmup,
                skipCooldown = userInfo.skipCooldown,
                replacedWarmupExercises = scheduledWorkout.replacedWarmupExercises,
                replacedWorkoutExercises = scheduledWorkout.replacedWorkoutExercises,
                replacedCooldownExercises = scheduledWorkout.replacedCooldownExercises
            )
        } else {
            workoutRepository.completedWorkoutInfo(scheduledWorkout.workoutId, scheduledWorkout.completionDate!!)
        }

        workoutRepository.saveWorkoutInfo(workout)

        return workout
    }

    /**
     * Returns true only for an entry in the current week whose day is strictly before the date's
     * local date. For example, a Monday entry checked against a Wednesday date returns true, while
     * any past or future week returns false.
     */
    suspend fun shouldShowMoveConfirmationForManuallyCompletedWorkout(
        scheduledWorkoutId: String,
        date: Date
    ): Boolean {
        val (scheduledWorkout, kind) = MealPlansLock.mutex.withLock {
            val plan = planRepository.state.value!!
            val scheduledWorkout = plan.scheduledWorkout(scheduledWorkoutId)
            return@withLock scheduledWorkout to plan.weekKind(scheduledWorkout.id)
        }

        return when (kind) {
            is WeekKind.CurrentWeek -> scheduledWorkout.day.isBefore(date.toLocalDate())
            is WeekKind.PastWeek, is WeekKind.FutureWeek -> false
        }
    }
}
