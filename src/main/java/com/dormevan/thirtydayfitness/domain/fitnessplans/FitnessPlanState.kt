/*
 * Holds a fitness plan as one current week plus past and future weeks, each a list of day plans
 * holding scheduled workouts. Lookups by scheduled-workout id search the current week, then past
 * weeks from oldest, then future weeks. A week's position is a WeekKind offset relative to the
 * current week: past offsets count backward from 1 and future offsets count forward from 1. Edits
 * never mutate; each returns new copies built with data-class copy. WeekPlan finds a day by its
 * distance in days from the week's first day, so a workout's day must fall inside its week.
 */
package com.dormevan.thirtydayfitness.domain.fitnessplans

import android.os.Parcelable
import androidx.annotation.Keep
import app.args.localeProvider
import app.args.today
import com.dormevan.thirtydayfitness.domain.workouts.CircuitExerciseIndex
import com.squareup.moshi.JsonClass
import app.logging.LogHub
import kotlinx.android.parcel.Parcelize
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.random.Random

/**
 * Weeks are numbered from zero: with 3 past weeks the current week is number 3, and
 * lastPlannedWeekNumber adds the future count, e.g. 3 + 2 = 5.
 */
@Keep
data class FitnessPlanState(
    val currentWeekPlan: WeekPlan,
    val pastWeekPlans: List<WeekPlan>,
    val futureWeekPlans: List<WeekPlan>
) {

    // Computed properties

    val currentWeekNumber: Int get() = pastWeekPlans.size

    /**
     * The last week number for which a plan already exists.
     */
    val lastPlannedWeekNumber: Int get() = pastWeekPlans.size + futureWeekPlans.size

    /**
     * Chronological order, oldest past week first; dayPlan takes the first week in this order
     * whose range covers the day.
     */
    val allWeekPlans: List<WeekPlan> get() = pastWeekPlans + currentWeekPlan + futureWeekPlans

    val pastWeeksAndCurrentWeekPlans: List<WeekPlan> get() = pastWeekPlans + currentWeekPlan

    /**
     * Only completed workouts, and only from past weeks and the current week; future weeks are
     * left out.
     */
    val workoutHistory: List<ScheduledWorkout> get() = pastWeeksAndCurrentWeekPlans.flatMap { it.completedWorkouts }

    /**
     * Same order as allWeekPlans: with 2 past weeks and 1 future week the result is PastWeek(2),
     * PastWeek(1), CurrentWeek, FutureWeek(1).
     */
    val allWeekKinds: List<WeekKind> get() {
        return mutableListOf<WeekKind>().apply {
            if (pastWeekPlans.isNotEmpty()) {
                // The past weeks are adjacent, from the oldest one up to current - 1
                for (offset in pastWeekPlans.size downTo 1) {
                    add(WeekKind.PastWeek(offset))
                }
            }

            add(WeekKind.CurrentWeek)

            if (futureWeekPlans.isNotEmpty()) {
                // The future weeks are adjacent, starting from current + 1
                for (offset in 1..futureWeekPlans.size) {
                    add(WeekKind.FutureWeek(offset))
                }
            }
        }
    }

    // Functions
    fun scheduledWorkout(id: String): ScheduledWorkout {
        // The current week is searched first, so if an id occurs in more than one week, the
        // current week's workout is returned.
        val currentWeekWorkout = scheduledWorkoutInWeekPlan(weekPlan = currentWeekPlan, id = id)

        if (currentWeekWorkout != null) {
            return currentWeekWorkout
        } else {
            for (weekPlan in pastWeekPlans) {
                val weekWorkout = scheduledWorkoutInWeekPlan(weekPlan = weekPlan, id = id)
                if (weekWorkout != null) {
                    return weekWorkout
                }
            }

            for (weekPlan in futureWeekPlans) {
                val weekWorkout = scheduledWorkoutInWeekPlan(weekPlan = weekPlan, id = id)
                if (weekWorkout != null) {
                    return weekWorkout
                }
            }
        }

        // An id found in no week is logged, then error throws IllegalStateException.
        val errorMessage = "Provided ScheduledWorkoutId ($id) is invalid"
        LogHub.error(errorMessage)
        error(errorMessage)
    }

    fun weekKind(scheduledWorkoutId: String): WeekKind {
        val currentWeekWorkout = scheduledWorkoutInWeekPlan(weekPlan = currentWeekPlan, id = scheduledWorkoutId)

        if (currentWeekWorkout != null) {
            return WeekKind.CurrentWeek
        } else {
            pastWeekPlans.forEachIndexed { weekIndex, weekPlan ->
                val weekWorkout = scheduledWorkoutInWeekPlan(weekPlan = weekPlan, id = scheduledWorkoutId)
                if (weekWorkout != null) {
                    // The last past week (index size - 1) is PastWeek(1) and the oldest is
                    // PastWeek(size); with 3 past weeks, index 0 gives PastWeek(3).
                    return WeekKind.PastWeek(pastWeekPlans.size - weekIndex)
                }
            }

            futureWeekPlans.forEachIndexed { weekIndex, weekPlan ->
                val weekWorkout = scheduledWorkoutInWeekPlan(weekPlan = weekPlan, id = scheduledWorkoutId)
                if (weekWorkout != null) {
                    // Future index 0 is the week right after the current one, so it maps to
                    // FutureWeek(1).
                    return WeekKind.FutureWeek(weekIndex + 1)
                }
            }
        }

        val errorMessage = "Provided ScheduledWorkoutId ($scheduledWorkoutId) is invalid"
        LogHub.error(errorMessage)
        error(errorMessage)
    }

    /**
     * Calls dailyPlan only on the week whose range holds the day. dailyPlan indexes by day
     * distance, so a day outside every week's range throws.
     */
    fun dayPlan(day: LocalDate): DayPlan {
        // first throws NoSuchElementException when no week covers the day, such as a date before
        // the oldest week's first day.
        return allWeekPlans
            .first { weekPlan -> weekPlan.firstDay.until(day, ChronoUnit.DAYS) in 0 until weekPlan.dailyPlans.size }
            .dailyPlan(calendarDay = day)
    }

    /**
     * Flattens every day's workouts and returns the first with a matching id, or null.
     */
    private fun scheduledWorkoutInWeekPlan(weekPlan: WeekPlan, id: String): ScheduledWorkout? {
        val allWorkouts = mutableListOf<ScheduledWorkout>()

        weekPlan.dailyPlans.forEach { dailyPlan ->
            allWorkouts.addAll(dailyPlan.workouts)
        }

        return allWorkouts.firstOrNull { workout -> workout.id == id }
    }

    /**
     * Inverse of the offsets weekKind produces; an offset outside the stored weeks, including 0 or
     * a negative one, yields null through getOrNull.
     */
    fun weekPlan(kind: WeekKind): WeekPlan? {
        return when (kind) {
            is WeekKind.PastWeek -> pastWeekPlans.getOrNull(pastWeekPlans.size - kind.offset)
            is WeekKind.CurrentWeek -> currentWeekPlan
            is WeekKind.FutureWeek -> futureWeekPlans.getOrNull(kind.offset - 1)
        }
    }

    /**
     * Day positions come from day distance to firstDay, so dailyPlans must be one entry per
     * consecutive day, starting at firstDay. isIntroWeek is fixed when the object is built.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class WeekPlan(
        val weekNumber: Int,
        val locale: Locale = localeProvider(),
        val dailyPlans: List<DayPlan>
    ) {

        // Stored properties

        val isIntroWeek: Boolean = weekNumber == 0

        // Computed properties

        val firstDay: LocalDate
            get() = dailyPlans.first().day

        /**
         * Turns the index of the first day that has workouts into a date by adding it to firstDay;
         * null when no day has workouts.
         */
        val firstWorkoutDay: LocalDate? get() {
            return dailyPlans.withIndex()
                .filter { it.value.hasWorkouts }
                .map { it.index }
                .firstOrNull()
                ?.let { index -> firstDay.plusDays(index.toLong()) }
        }

        /**
         * Same as firstWorkoutDay but for the last day that has workouts; null when the week has
         * none.
         */
        val lastWorkoutDay: LocalDate? get() {
            return dailyPlans.withIndex()
                .filter { it.value.hasWorkouts }
                .map { it.index }
                .lastOrNull()
                ?.let { index -> firstDay.plusDays(index.toLong()) }
        }

        val weekOfYear: Int
            get() {
                // Uses the locale's Calendar, so week numbering follows that locale's rules for
                // first weekday and first week.
                val cal = Calendar.getInstance(locale)
                // Takes the date three days after firstDay and reports the week of year that date
                // falls in.
                val calendarDay = firstDay.plusDays(3)
                // Calendar months are zero-based, and Month.ordinal is zero for January, so the
                // two match.
                cal[calendarDay.year, calendarDay.month.ordinal] = calendarDay.dayOfMonth
                return cal[Calendar.WEEK_OF_YEAR]
            }

        /**
         * A day with no workouts counts as complete, so a week without workouts is complete.
         */
        val isComplete: Boolean get() = dailyPlans.all { it.isComplete }

        val completedWorkouts: List<ScheduledWorkout>
            get() = dailyPlans.flatMap { it.completedWorkouts }

        val uncompletedWorkouts: List<ScheduledWorkout>
            get() = dailyPlans.flatMap { it.uncompletedWorkouts }

        /**
         * These are workout definition ids, not scheduled-workout ids, so the list may contain
         * duplicates.
         */
        val allWorkoutIds: List<String>
            get() = dailyPlans.flatMap { it.workouts }.map { it.workoutId }

        // Functions

        fun scheduledWorkout(id: String): ScheduledWorkout? {
            return dailyPlans.flatMap { it.workouts }.firstOrNull { it.id == id }
        }

        /**
         * Returns the day plans strictly before day: two days after firstDay gives days = 2 and
         * the first two plans. A day on or before firstDay gives an empty list.
         */
        fun allDailyPlansBefore(day: LocalDate): List<DayPlan> {
            val days = firstDay.until(day, ChronoUnit.DAYS).toInt()
            return if (days > 0) dailyPlans.take(days) else emptyList()
        }

        /**
         * Throws IndexOutOfBoundsException when calendarDay is before firstDay or past the week's
         * last day.
         */
        fun dailyPlan(calendarDay: LocalDate): DayPlan {
            val index = indexOf(calendarDay)
            return dailyPlans[index]
        }

        /**
         * The workout is found through its day field, so it must carry the day it is stored under.
         */
        fun byResettingWorkoutCompletion(workout: ScheduledWorkout): Pair<WeekPlan, ScheduledWorkout> {
            val dayPlan = dailyPlan(workout.day)
            // This index is the day's position inside the week, the same one dailyPlan used.
            val weekIndex = indexOf(workout.day)
            val dailyWorkoutIndex = dayPlan.workouts.indexOfFirst { it.id == workout.id }

            // An id missing from that day is logged as a warning, and the week and workout come
            // back unchanged instead of throwing.
            if (dailyWorkoutIndex == -1) {
                val error = "Attempt to reset workout completion of $workout failed. " +
                        "DailyPlan workouts are: ${dayPlan.workouts}"

                LogHub.warn(error)
                return this to workout
            }

            // Copies the argument rather than the stored workout, so any other fields that differ
            // in the argument are written into the plan as well.
            val workoutCopy = workout.copy(completionDate = null)

            // The list and the day's workouts are copied before the swap, so this week plan keeps
            // its old contents.
            val newDailyPlans = dailyPlans.toMutableList()
            newDailyPlans[weekIndex].also { dailyPlan ->
                dailyPlan.workouts.toMutableList().also { workouts ->
                    workouts[dailyWorkoutIndex] = workoutCopy
                    newDailyPlans[weekIndex] = dailyPlan.copy(workouts = workouts)
                }
            }

            val newWeekPlan = copy(dailyPlans = newDailyPlans)

            return Pair(newWeekPlan, workoutCopy)
        }

        /**
         * Mirrors byResettingWorkoutCompletion, but it sets completionDate, which makes
         * isCompleted true.
         */
        fun bySettingWorkoutAsCompleted(workout:ScheduledWorkout, completionDate: Date): Pair<WeekPlan, ScheduledWorkout> {

            val dayPlan = dailyPlan(workout.day)
            val weekIndex = indexOf(workout.day)
            val dailyWorkoutIndex = dayPlan.workouts.indexOfFirst { it.id == workout.id }

            if (dailyWorkoutIndex == -1) {
                val error = "Attempt to set workout as completed for $workout failed. " +
                        "DailyPlan workouts are: ${dayPlan.workouts}"

                LogHub.warn(error)
                return this to workout
            }

            val workoutCopy = workout.copy(completionDate = completionDate)

            val newDailyPlans = dailyPlans.toMutableList()
            newDailyPlans[weekIndex].also { dailyPlan ->
                dailyPlan.workouts.toMutableList().also { workouts ->
                    workouts[dailyWorkoutIndex] = workoutCopy
                    newDailyPlans[weekIndex] = dailyPlan.copy(workouts = workouts)
                }
            }

            val newWeekPlan = copy(dailyPlans = newDailyPlans)

            return Pair(newWeekPlan, workoutCopy)
        }

        /**
         * Only workoutId, warmupId and cooldownId are taken from the argument; the stored workout
         * keeps its id, day, completion and replaced exercises.
         */
        fun byReplacingWorkout(workout: ScheduledWorkout): WeekPlan {
            val newDailyPlans = dailyPlans.toMutableList()

            val dailyPlan = dailyPlan(workout.day)
            val dailyWorkoutIndex = dailyPlan.workouts.indexOfFirst { it.id == workout.id }

            if (dailyWorkoutIndex == -1) {
                val error = "Attempt to replace workout $workout failed. " +
                        "DailyPlan workouts are: ${dailyPlan.workouts}"

                LogHub.warn(error)
                // On a missing id this returns an equal copy of the week rather than this.
                return@byReplacingWorkout copy(
                    dailyPlans = newDailyPlans
                )
            }

            val weekIndex = indexOf(workout.day)

            val newDailyPlan = dailyPlan.byReplacingWorkout(
                workoutIndex = dailyWorkoutIndex,
                workoutId = workout.workoutId,
                warmupId = workout.warmupId,
                cooldownId = workout.cooldownId
            )

            newDailyPlans[weekIndex] = newDailyPlan

            return copy(
                dailyPlans = newDailyPlans
            )
        }

        /**
         * Unlike the other editors, a missing id here is not logged: first throws
         * NoSuchElementException.
         */
        fun byReplacingExercisesInWorkout(workout: ScheduledWorkout): WeekPlan {
            val newDailyPlans = dailyPlans.toMutableList()

            val dailyPlan = dailyPlan(workout.day)
            val workoutIndex = dailyPlan.workouts.withIndex().first { it.value.id == workout.id }.index

            val weekIndex = indexOf(workout.day)

            val newDailyPlan = dailyPlan.byReplacingExercisesInWorkout(
                workoutIndex = workoutIndex,
                replacedWarmupExercises = workout.replacedWarmupExercises,
                replacedWorkoutExercises = workout.replacedWorkoutExercises,
                replacedCooldownExercises = workout.replacedCooldownExercises
            )

            newDailyPlans[weekIndex] = newDailyPlan

            return copy(
                dailyPlans = newDailyPlans
            )
        }

        /**
         * The day index for today comes from the week after removal, which has the same firstDay.
         * A today outside the week makes byAddingWorkout throw. The returned workout carries
         * today's date as its day.
         */
        fun byMovingWorkoutToToday(workout: ScheduledWorkout, today: LocalDate = today()): Pair<WeekPlan, ScheduledWorkout> {
            val weekPlan = byRemovingWorkout(workout)
            return weekPlan.byAddingWorkout(workout, indexOf(today))
        }

        fun byRemovingWorkout(workout: ScheduledWorkout): WeekPlan {
            // The same day index that dailyPlan uses on the next line.
            val dayIndex = indexOf(workout.day)

            val dayPlan = dailyPlan(workout.day)
            val workoutIndex = dayPlan.workouts.indexOfFirst { it.id == workout.id }

            if (workoutIndex == -1) {
                val error = "Attempt to remove workout $workout failed. " +
                        "DailyPlan workouts are: ${dayPlan.workouts}"

                LogHub.warn(error)
                return@byRemovingWorkout this
            }

            val newDailyPlans = dailyPlans.toMutableList()

            // removeAt runs on a copy of the day's list, so the stored day plan is left as it was.
            newDailyPlans[dayIndex] = dayPlan.copy(workouts = dayPlan.workouts.toMutableList().also { workouts ->
                workouts.removeAt(workoutIndex)
            })

            return@byRemovingWorkout this.copy(
                dailyPlans = newDailyPlans
            )
        }

        /**
         * dayIndex is a position in dailyPlans, not a date. The workout gets that day's date,
         * keeps its id and completion, and is appended after the day's other workouts.
         */
        fun byAddingWorkout(workout: ScheduledWorkout, dayIndex: Int): Pair<WeekPlan, ScheduledWorkout> {
            val oldDayPlan = dailyPlans[dayIndex]

            val newWorkout = workout.copy(day = oldDayPlan.day)

            val newDailyPlan = oldDayPlan.copy(workouts = oldDayPlan.workouts.toMutableList().also { it.add(newWorkout) })
            val newDailyPlans = dailyPlans.toMutableList()
                .also { dailyPlans ->
                    dailyPlans[dayIndex] = newDailyPlan
                }

            val newWeekPlan = copy(dailyPlans = newDailyPlans)
            return Pair(newWeekPlan, newWorkout)
        }

        // Private functions

        private fun indexOf(calendarDay: LocalDate): Int {
            // Signed day distance: a day three days after firstDay gives 3, and earlier days give
            // negative values.
            return firstDay.until(calendarDay, ChronoUnit.DAYS).toInt()
        }
    }

    /**
     * A calendar day with its scheduled workouts; the list order is the order in which they are
     * kept.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class DayPlan(
        val day: LocalDate,
        val workouts: List<ScheduledWorkout>
    ) {

        val hasWorkouts: Boolean get() = workouts.isNotEmpty()

        /**
         * An empty day gives 0 == 0, so it counts as complete.
         */
        val isComplete: Boolean get() = completedWorkouts.size == workouts.size

        val completedWorkouts: List<ScheduledWorkout>
            get() = workouts.filter { it.isCompleted }

        val uncompletedWorkouts: List<ScheduledWorkout>
            get() = workouts.filter { !it.isCompleted }

        /**
         * Create a day plan equal to this with the provided [workout] added at [index].
         * If [index] is out of bounds, the original day plan is returned.
         * The completed workouts are then re-sorted by day among the positions they occupy.
         */
        fun insertAndSortCompleted(workout: ScheduledWorkout, index: Int?): DayPlan {
            // A null index appends at the end.
            val positionalIndex = index ?: workouts.size
            // An index equal to workouts.size is allowed and appends.
            if (positionalIndex < 0 || positionalIndex > workouts.size) {
                return this
            }

            val newWorkoutsList = workouts.toMutableList().apply {
                add(positionalIndex, workout)
            }

            // Only completed workouts move, and only among the slots they already hold. For
            // example, [A done on day 5, B open, C done on day 3] becomes [C, B, A].
            val workoutsToSort = newWorkoutsList.withIndex().filter { it.value.isCompleted }
            val workoutsIndices = workoutsToSort.map { it.index }
            // The sort key is the scheduled day, not completionDate; sortedWith is stable, so
            // workouts with equal days keep their order.
            val workoutsSorted = workoutsToSort.map { it.value }.sortedWith(ScheduledWorkoutDateComparator())

            workoutsIndices.forEachIndexed { iteration, index ->
                newWorkoutsList[index] = workoutsSorted[iteration]
            }

            return copy(workouts = newWorkoutsList)
        }

        /**
         * Throws IndexOutOfBoundsException for a bad workoutIndex. The id, day, completion and
         * replaced exercises are kept.
         */
        fun byReplacingWorkout(workoutIndex: Int, workoutId: String, warmupId: String, cooldownId: String): DayPlan {
            val updatedWorkouts = workouts.toMutableList()
            val oldWorkout = workouts[workoutIndex]
            val newWorkout = oldWorkout.copy(
                workoutId = workoutId,
                warmupId = warmupId,
                cooldownId = cooldownId
            )
            updatedWorkouts[workoutIndex] = newWorkout

            return copy(workouts = updatedWorkouts)
        }

        /**
         * The three maps replace the old ones whole; they are not merged.
         */
        fun byReplacingExercisesInWorkout(
            workoutIndex: Int,
            replacedWarmupExercises: Map<CircuitExerciseIndex, String>,
            replacedWorkoutExercises: Map<CircuitExerciseIndex, String>,
            replacedCooldownExercises: Map<CircuitExerciseIndex, String>
        ): DayPlan {
            val updatedWorkouts = workouts.toMutableList()
            val oldWorkout = workouts[workoutIndex]
            val newWorkout = oldWorkout.copy(
                replacedWarmupExercises = replacedWarmupExercises,
                replacedWorkoutExercises = replacedWorkoutExercises,
                replacedCooldownExercises = replacedCooldownExercises
            )
            updatedWorkouts[workoutIndex] = newWorkout

            return copy(workouts = updatedWorkouts)
        }
    }

    /**
     * One workout placed on one day. id tells apart placements of the same workoutId, and the
     * default is drawn from generateId.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class ScheduledWorkout(

        val id: String = generateId(),
        val workoutId: String,
        val warmupId: String,
        val cooldownId: String,
        val day: LocalDate,
        val weekNumber: Int,
        val completionDate: Date?,
        val replacedWarmupExercises: Map<CircuitExerciseIndex, String> = mapOf(),
        val replacedWorkoutExercises: Map<CircuitExerciseIndex, String> = mapOf(),
        val replacedCooldownExercises: Map<CircuitExerciseIndex, String> = mapOf()
    ) {

        // Computed properties

        val isCompleted: Boolean get() = completionDate != null

        companion object {

            /**
             * A public var, so swapping in a seeded Random makes the generated ids repeatable.
             */
            @JvmField
            var random: Random = Random.Default

            fun generateId(): String {
                // nameUUIDFromBytes hashes the 16 random bytes into a name-based UUID, so the id
                // depends only on the bytes drawn from random.
                return UUID.nameUUIDFromBytes(random.nextBytes(16)).toString()
            }
        }
    }

    @Keep
    @Parcelize
    sealed class WeekKind : Comparable<WeekKind>, Parcelable {
        @Keep @Parcelize object CurrentWeek : WeekKind()
        @Keep @Parcelize data class PastWeek(val offset: Int) : WeekKind()
        @Keep @Parcelize data class FutureWeek(val offset: Int) : WeekKind()

        /**
         * Total order PastWeek(2) < PastWeek(1) < CurrentWeek < FutureWeek(1) < FutureWeek(2). A
         * larger past offset is earlier, which is why the PastWeek branch compares reversed.
         */
        override fun compareTo(other: WeekKind): Int {
            return when (this) {
                CurrentWeek -> when (other) {
                    CurrentWeek -> 0
                    is PastWeek -> 1
                    is FutureWeek -> -1
                }
                is PastWeek -> if (other is PastWeek) other.offset.compareTo(offset) else -1
                is FutureWeek -> if (other is FutureWeek) offset.compareTo(other.offset) else 1
            }
        }

        /**
         * @param maxFutureValue The maximum offset a [FutureWeek] can become.
         * @return The greater [WeekKind] or null if we already have the maximum value possible, corresponding to [maxFutureValue]
         */
        fun next(maxFutureValue: Int): WeekKind? {
            // Steps one week later: PastWeek(1) becomes CurrentWeek. With maxFutureValue 2,
            // FutureWeek(2) gives null. An offset that is not positive throws.
            return when (this) {
                is CurrentWeek -> if (maxFutureValue > 0) FutureWeek(1) else null
                is PastWeek -> {
                    if (offset > 0) {
                        if (offset == 1) CurrentWeek else PastWeek(offset = offset - 1)
                    } else {
                        error("WeekKind offset must be positive")
                    }
                }
                is FutureWeek -> {
                    if (offset > 0) {
                        if (offset < maxFutureValue) FutureWeek(offset = offset + 1) else null
                    } else {
                        error("WeekKind offset must be positive")
                    }
                }
            }
        }

        /**
         * @param maxPastValue The maximum offset a [PastWeek] can become.
         * @return The lower [WeekKind] or null if we already reached the lower bound, corresponding to [maxPastValue]
         */
        fun previous(maxPastValue: Int): WeekKind? {
            // Steps one week earlier: FutureWeek(1) becomes CurrentWeek. With maxPastValue 3,
            // PastWeek(3) gives null. An offset that is not positive throws.
            return when (this) {
                is CurrentWeek -> if (maxPastValue > 0) PastWeek(offset = 1) else null
                is PastWeek -> {
                    if (offset > 0) {
                        if (offset < maxPastValue) PastWeek(offset = offset + 1) else null
                    } else {
                        error("WeekKind offset must be positive")
                    }
                }
                is FutureWeek -> {
                    if (offset > 0) {
                        if (offset == 1) CurrentWeek else FutureWeek(offset = offset - 1)
                    } else {
                        error("WeekKind offset must be positive")
                    }
                }
            }
        }
    }
}
