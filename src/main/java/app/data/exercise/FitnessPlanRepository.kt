/*
 * Keeps the fitness-plan state in memory and persists the current week plan and its generation
 * date to key-value storage, with past scheduled workouts held as rows in a DAO. Every state
 * change goes through updateState, which needs MealPlansLock.mutex to be held. updateWeekPlan
 * copies the current state with a new week plan and routes it through updateState, so it needs
 * both the lock and a non-null state. resetWorkout deletes a completion record, then clears the
 * completion either on the past-workout row or in the current week plan. saveScheduledPastWorkouts
 * turns each current-week workout into a past-workout row via toPastWorkout.
 */
package app.data.exercise

import app.args.clock
import app.args.localeProvider
import app.data.MealPlansLock
import app.db.dao.PlanScheduledPastWorkoutDao
import app.logging.LogHub
import app.storage.KVStorage
import app.di.toCompletedWorkoutEntity
import app.workout.entity.PlanScheduledPastWorkoutEntity
import app.workouts.repository.WorkoutRepository
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState.ScheduledWorkout
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState.WeekPlan
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.squareup.moshi.Moshi
import java.time.DayOfWeek
import java.time.temporal.WeekFields
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FitnessPlanRepository(
    private val workoutRepository: WorkoutRepository,
    val planScheduledPastWorkoutDao: PlanScheduledPastWorkoutDao,
    private val storage: KVStorage,
    val moshi: Moshi,
) {
    /**
     * Stays null until updateState first sets it, and updateWeekPlan and saveScheduledPastWorkouts
     * dereference it with !!, so calling either of them earlier throws.
     */
    private val mutableState = MutableStateFlow<FitnessPlanState?>(null)
    val state: StateFlow<FitnessPlanState?> = mutableState
    /**
     * Observes the stored plan rather than mutableState, so it reflects what updateState wrote to
     * storage.
     */
    val currentWeekPlanFlow: StateFlow<WeekPlan?> = storage.observe(currentWeekPlanKey)

    suspend fun updateWeekPlan(
        weekPlan: WeekPlan,
        date: Date = clock(),
    ) {
        // Passes false, so a generation date that is already stored survives; the given date is
        // written only when none is stored yet.
        updateState(
            state.value!!.copy(
                currentWeekPlan = weekPlan,
            ),
            false,
            date,
        )
    }

    /**
     * Any failure other than cancellation is logged and swallowed, such as a null completionDate
     * or an info that is not Completed, so the caller gets no signal.
     */
    suspend fun resetWorkout(workout: FitnessPlanState.ScheduledWorkout) {
        try {
            val completedWorkoutInfo =
                workoutRepository.completedWorkoutInfo(workout.workoutId, workout.completionDate!!)

            workoutRepository.completedWorkoutInfoDao.delete(
                (completedWorkoutInfo as WorkoutInfo.Completed).toCompletedWorkoutEntity(workoutRepository.moshi),
            )

            // If a row with this id exists, the workout belongs to a past week; otherwise it is
            // treated as part of the current week plan.
            val pastScheduledWorkout = planScheduledPastWorkoutDao.byId(workout.id)
            if (pastScheduledWorkout != null) {
                planScheduledPastWorkoutDao.update(pastScheduledWorkout.copy(completionDate = null))
            } else {
                // Of the pair that byResettingWorkoutCompletion returns, only the first element,
                // the updated plan, is used.
                val updated = currentWeekPlanFlow.value!!.byResettingWorkoutCompletion(workout).first

                // Goes through updateState, so unless the caller holds MealPlansLock.mutex, the
                // exception it throws is caught and logged below.
                updateWeekPlan(
                    weekPlan = updated,
                    date = clock(),
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed by the generic catch below.
            throw e
        } catch (e: Exception) {
            LogHub.error(e)
        }
    }

    /**
     * The stored past weeks, oldest first, rebuilt from their past-workout rows; emits again
     * whenever the rows change. A week that started on a Sunday keeps the US week numbering unless
     * the current locale's week starts on Sunday too.
     */
    fun getPastWeeksPlans(): Flow<List<WeekPlan>> = PastWeekPlansFlow(
        planScheduledPastWorkoutDao.getAllPastWorkouts(),
        WeekFields.of(localeProvider()).firstDayOfWeek == DayOfWeek.SUNDAY,
        ExerciseIndexMapParser(this),
    )

    suspend fun saveScheduledPastWorkouts() {
        // Writes every workout of every daily plan in the current week as a past-workout row; an
        // empty week passes no rows.
        planScheduledPastWorkoutDao.updateAll(
            *state.value!!.currentWeekPlan.dailyPlans.flatMap { it.workouts }.map { it.toPastWorkout() }.toTypedArray(),
        )
    }

    /**
     * Each replaced-exercise map becomes a JSON string, or null when it is empty. For example, an
     * empty warmup map and a one-entry workout map give a null warmup column and a JSON workout
     * column.
     */
    fun ScheduledWorkout.toPastWorkout(): PlanScheduledPastWorkoutEntity {
        val warmupExercises =
            if (replacedWarmupExercises.isEmpty()) {
                null
            } else {
                moshi.adapter(Map::class.java).toJson(replacedWarmupExercises)
            }
        val workoutExercises =
            if (replacedWorkoutExercises.isEmpty()) {
                null
            } else {
                moshi.adapter(Map::class.java).toJson(replacedWorkoutExercises)
            }
        val cooldownExercises =
            if (replacedCooldownExercises.isEmpty()) {
                null
            } else {
                moshi.adapter(Map::class.java).toJson(replacedCooldownExercises)
            }
        return PlanScheduledPastWorkoutEntity(
            id = id,
            workoutId = workoutId,
            warmupId = warmupId,
            cooldownId = cooldownId,
            weekNumber = weekNumber,
            day = day,
            completionDate = completionDate,
            replacedWarmupExercises = warmupExercises,
            replacedWorkoutExercises = workoutExercises,
            replacedCooldownExercises = cooldownExercises,
        )
    }

    suspend fun updateState(
        state: FitnessPlanState,
        forceGenerationDateUpdate: Boolean,
        generationDate: Date,
    ) {
        // Throws rather than locking here, so callers must already hold MealPlansLock.mutex. The check
        // only sees that some coroutine holds the lock, not that it is the caller.
        if (!MealPlansLock.mutex.isLocked) {
            throw Exception("updateState must only be called while MealPlansLock.mutex is locked")
        }

        mutableState.value = state
        // Compares with equals and writes only when the stored plan differs, which skips a write
        // when the plan is unchanged.
        if (storage.getValue(currentWeekPlanKey) != state.currentWeekPlan) {
            storage.putValue(currentWeekPlanKey, state.currentWeekPlan)
        }

        // An already stored generation date is kept unless the update is forced.
        if (forceGenerationDateUpdate || storage.getValue<Date>(currentWeekPlanGenerationDateKey) == null) {
            storage.putValue(currentWeekPlanGenerationDateKey, generationDate)
        }
    }

    /**
     * Returns null until updateState has stored a date.
     */
    fun currentWeekPlanGenerationDate(): Date? = storage.getValue(currentWeekPlanGenerationDateKey)

    companion object {
        // These keys are fixed strings, so renaming one would leave values stored under the old
        // name unread.
        private val currentWeekPlanKey = KVStorage.Key<WeekPlan>("CurrentWeekPlan")
        private val currentWeekPlanGenerationDateKey = KVStorage.Key<Date>("CurrentWeekPlanGenerationDate")
    }
}
