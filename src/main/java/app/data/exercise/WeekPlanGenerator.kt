package app.data.exercise

import app.goal.Goal
import app.workout.WorkoutPicker
import app.workout.entity.Gender
import app.workout.entity.WorkoutFocus
import app.workout.entity.WorkoutType
import app.workout2.Workout
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState.DayPlan
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState.ScheduledWorkout
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState.WeekPlan
import java.time.DayOfWeek
import java.time.LocalDate
import kotlin.math.abs
import kotlin.random.Random

/**
 * How strictly a candidate workout must fit the requested slot. [ExactMatch] also requires the
 * duration to be near the target; [PartialMatch] checks only focus and level.
 */
internal enum class SelectionMode {
    ExactMatch,
    PartialMatch,
}

/**
 * Builds the workouts of one plan week: which days of the week get a workout, and which main
 * workout, warm-up and cool-down each of those days gets.
 *
 * The generator holds no state. Every choice is drawn from a [Random] seeded with the user id and
 * the first day of the week, so the same input always gives the same workouts.
 */
class WeekPlanGenerator {

    /**
     * Everything one week needs. [previousInput] is the input of the previous call for the
     * current week; a current week plan is only rebuilt when the plan settings differ from it.
     * [previousWeeksPlans] are the weeks before the one generated, oldest first.
     */
    data class PlanInput(
        val previousInput: PlanInput?,
        val userId: String,
        val userGoal: Goal,
        val userFitnessLevel: FitnessLevel,
        val workoutDaysOfWeek: Set<DayOfWeek>,
        val gender: Gender,
        val preferredWorkoutTimeMinutes: Int,
        val currentWeekPlan: WeekPlan?,
        val firstCalendarDayOfWeek: LocalDate,
        val today: LocalDate,
        val isCurrentWeek: Boolean,
        val previousWeeksPlans: List<WeekPlan>,
        val allWorkouts: Map<String, Workout>,
    )

    /**
     * [didRegeneratePlan] is true only when an existing current week plan was rebuilt because the
     * plan settings changed. A week generated from nothing, or a week kept as it was, gives false.
     */
    data class PlanOutput(
        val weekPlan: WeekPlan,
        val didRegeneratePlan: Boolean,
    )

    /**
     * The same input always gives the same output: the seed depends only on the user id and the
     * week start, and every workout list is sorted by id.
     */
    fun generateWeekPlan(input: PlanInput): PlanOutput {
        // The stored plan only counts for the current week. Later weeks are always generated anew,
        // even though the caller passes the current week plan along with them.
        val currentWeekPlan = input.currentWeekPlan?.takeIf { input.isCurrentWeek }

        /**
         * Without a previous input, hasChangedSettings is false, so a stored current week is
         * returned as it is.
         */
        if (currentWeekPlan != null && !input.hasChangedSettings()) {
            return PlanOutput(currentWeekPlan, didRegeneratePlan = false)
        }

        /**
         * Draws happen in a fixed order: day by day, the main workout first, then the warm-up,
         * then the cool-down. Reordering the draws changes the plans that come from the same seed.
         */
        val rng = Random(seedFor(input))
        val mainWorkouts = input.workoutsOfType(WorkoutType.STANDARD)
        val warmUps = input.workoutsOfType(WorkoutType.WARM_UP)
        val coolDowns = input.workoutsOfType(WorkoutType.COOL_DOWN)

        // A rebuilt week keeps its number and its days. A new week follows the latest previous
        // week, so the first week is number 0.
        val weekNumber = currentWeekPlan?.weekNumber
            ?: ((input.previousWeeksPlans.maxOfOrNull { it.weekNumber } ?: -1) + 1)
        /**
         * A rebuilt week keeps its stored dates even if firstCalendarDayOfWeek differs. A new week
         * starting on day D covers D to D+6.
         */
        val days = currentWeekPlan?.dailyPlans?.map { it.day }
            ?: (0L until DAYS_IN_WEEK).map { input.firstCalendarDayOfWeek.plusDays(it) }

        // In the current week, days before today keep what they had and get nothing new.
        val openDays = if (input.isCurrentWeek) days.filter { !it.isBefore(input.today) } else days
        /**
         * Past days keep all their workouts, while open days keep only completed ones. An
         * unfinished workout on an open day is therefore replaced in a rebuild.
         */
        val keptWorkouts: Map<LocalDate, List<ScheduledWorkout>> =
            currentWeekPlan?.dailyPlans?.associate { dayPlan ->
                dayPlan.day to if (dayPlan.day in openDays) dayPlan.completedWorkouts else dayPlan.workouts
            } ?: emptyMap()

        /**
         * These are the week's days whose weekday was chosen; past days are included, and they
         * count toward the slot indices.
         */
        var workoutDays = days.filter { it.dayOfWeek in input.workoutDaysOfWeek }
        // A current week must never be empty: the plan only moves on to the next week once the
        // current one has been saved, and an empty first week is never saved. When none of the
        // preferred days is left this week, today gets the workout.
        if (input.isCurrentWeek &&
            keptWorkouts.values.all { it.isEmpty() } &&
            workoutDays.none { it in openDays } &&
            input.today in days
        ) {
            // Sorting keeps the slot indices in date order, and that order fixes each day's focus
            // below.
            workoutDays = (workoutDays + input.today).sorted()
        }

        val focuses = focusSequence(input.userGoal, input.gender)
        // Each week starts further along the sequence, so every focus comes round even with few
        // workouts a week.
        val firstFocusIndex = weekNumber * workoutDays.size
        // take() on this list keeps the most recent weeks.
        val history = input.previousWeeksPlans.sortedByDescending { it.weekNumber }
        /**
         * Kept workouts count as already scheduled, so the new picks avoid them.
         */
        val scheduledWorkoutIds = keptWorkouts.values.flatten().map { it.workoutId }.toMutableList()

        val dailyPlans = days.map { day ->
            val kept = keptWorkouts[day].orEmpty()
            val slotIndex = workoutDays.indexOf(day)
            // Past days, non-workout days and open days that hold a completed workout keep what
            // they have.
            if (day !in openDays || slotIndex == -1 || kept.isNotEmpty()) {
                return@map DayPlan(day, kept)
            }

            // Example: in week 2 with 3 workout days, the first index is 6, so with 7 focuses the
            // slots take indices 6, 0 and 1.
            val focus = focuses[(firstFocusIndex + slotIndex) % focuses.size]
            // This is null only when no main workouts exist at all. The day then keeps what it
            // had, and the week is still built.
            val workout = selectWorkout(
                focus = focus,
                userLevel = input.userFitnessLevel,
                targetMinutes = input.preferredWorkoutTimeMinutes,
                sortedWorkouts = mainWorkouts,
                previousPlans = history,
                currentlyScheduledWorkouts = scheduledWorkoutIds,
                rng = rng,
            ) ?: return@map DayPlan(day, kept)
            // The pick is recorded before the next day is chosen, so later days avoid it while
            // another workout fits.
            scheduledWorkoutIds += workout.id

            DayPlan(
                day,
                listOf(
                    ScheduledWorkout(
                        workoutId = workout.id,
                        warmupId = phaseWorkoutId(workout, warmUps, rng),
                        cooldownId = phaseWorkoutId(workout, coolDowns, rng),
                        day = day,
                        weekNumber = weekNumber,
                        completionDate = null,
                    )
                )
            )
        }

        /**
         * copy keeps the stored week's other fields and replaces only the days.
         */
        val weekPlan = currentWeekPlan?.copy(dailyPlans = dailyPlans)
            ?: WeekPlan(weekNumber = weekNumber, dailyPlans = dailyPlans)
        return PlanOutput(weekPlan, didRegeneratePlan = currentWeekPlan != null)
    }

    /**
     * Tries the selection modes from the strictest to the loosest ([SELECTION_ORDER]): a workout
     * of the preferred duration that no earlier week had, then one the last [RECENT_WEEKS] weeks
     * did not have; then the same two of any duration; then any workout of the focus and level,
     * exact duration first. A workout already in the week is never picked twice while another
     * fits.
     */
    private fun selectWorkout(
        focus: WorkoutFocus,
        userLevel: FitnessLevel,
        targetMinutes: Int,
        sortedWorkouts: List<Workout>,
        previousPlans: List<WeekPlan>,
        currentlyScheduledWorkouts: List<String>,
        rng: Random,
    ): Workout? {
        // The first step that has any candidate wins; looser steps run only when every earlier
        // step found nothing.
        for ((sponsor, selectionMode) in SELECTION_ORDER) {
            val weeksWithRestrictions = when (sponsor) {
                is WorkoutSponsor.DefaultSponsor -> previousPlans.size
                is WorkoutSponsor.LastWeeksSponsor -> minOf(previousPlans.size, sponsor.weeks)
                is WorkoutSponsor.ClosedSponsor -> 0
            }
            // previousPlans is newest first, so take keeps the most recent weeks. ClosedSponsor
            // takes none and blocks nothing.
            val priorWorkoutIds =
                previousPlans.take(weeksWithRestrictions).flatMap { it.allWorkoutIds }.toSet()

            val matches: (Workout, WorkoutFocus, FitnessLevel, Int) -> Boolean = when (selectionMode) {
                SelectionMode.ExactMatch -> ExactMatchPredicate(Companion)::invoke
                SelectionMode.PartialMatch -> PartialMatchPredicate(Companion)::invoke
            }

            // The list is sorted by id, so the same candidates and the same rng state always give
            // the same pick.
            val candidates = sortedWorkouts.filter {
                matches(it, focus, userLevel, targetMinutes) &&
                    it.id !in priorWorkoutIds &&
                    it.id !in currentlyScheduledWorkouts
            }
            if (candidates.isNotEmpty()) {
                return candidates.random(rng)
            }
        }

        // Nothing of this focus at this level: the same focus at the nearest level, else any
        // level. Workouts already in the week come last.
        val pool = sortedWorkouts.filter { it.id !in currentlyScheduledWorkouts }.ifEmpty { sortedWorkouts }
        // Any focus is used only when the pool has no workout of this one.
        val sameFocus = pool.filter { it.focus == focus }.ifEmpty { pool }
        // Distance is measured in FitnessLevel order. For example, a user at ordinal 2 with
        // workouts only at 0 and 3 gets distance 1, so only the level-3 workouts remain.
        val nearestDistance = sameFocus.minOfOrNull { abs(it.level.ordinal - userLevel.ordinal) } ?: return null
        return sameFocus.filter { abs(it.level.ordinal - userLevel.ordinal) == nearestDistance }.random(rng)
    }

    /**
     * Warm-ups and cool-downs follow the main workout's focus and level, as in the workout
     * screens. An empty list gives an empty id.
     */
    private fun phaseWorkoutId(workout: Workout, candidates: List<Workout>, rng: Random): String {
        if (candidates.isEmpty()) return ""
        return WorkoutPicker.pickWorkout(workout, candidates, rng).id
    }

    private fun PlanInput.hasChangedSettings(): Boolean {
        val previous = previousInput ?: return false
        // Only these five settings rebuild a stored week; a change in the workout catalogue alone
        // does not.
        return previous.userGoal != userGoal ||
            previous.userFitnessLevel != userFitnessLevel ||
            previous.workoutDaysOfWeek != workoutDaysOfWeek ||
            previous.gender != gender ||
            previous.preferredWorkoutTimeMinutes != preferredWorkoutTimeMinutes
    }

    /**
     * Sorted by id so that the seeded choices do not depend on the order the workouts were loaded
     * in.
     */
    private fun PlanInput.workoutsOfType(type: WorkoutType): List<Workout> =
        allWorkouts.values.filter { it.type == type }.sortedBy { it.id }

    /**
     * String.hashCode is fixed by the JVM specification, so a user gets the same week on every
     * device and every run.
     */
    private fun seedFor(input: PlanInput): Int =
        "${input.userId}/${input.firstCalendarDayOfWeek}".hashCode()

    /**
     * The order in which the workout days of a week take their focus.
     */
    private fun focusSequence(goal: Goal, gender: Gender): List<WorkoutFocus> = when (goal) {
        // Each list has seven entries, and the index wraps with %, so a week that uses every day
        // takes each focus once from its offset.
        Goal.LOSE_WEIGHT -> listOf(
            WorkoutFocus.CARDIO,
            WorkoutFocus.FULL_BODY,
            WorkoutFocus.LOWER_BODY,
            WorkoutFocus.CARDIO,
            WorkoutFocus.CORE,
            WorkoutFocus.FULL_BODY,
            WorkoutFocus.UPPER_BODY,
        )
        // Only muscle gain depends on gender: FEMALE starts with lower body, and every other
        // gender starts with upper body.
        Goal.GAIN_MUSCLE -> if (gender == Gender.FEMALE) {
            listOf(
                WorkoutFocus.LOWER_BODY,
                WorkoutFocus.UPPER_BODY,
                WorkoutFocus.CORE,
                WorkoutFocus.LOWER_BODY,
                WorkoutFocus.FULL_BODY,
                WorkoutFocus.UPPER_BODY,
                WorkoutFocus.CARDIO,
            )
        } else {
            listOf(
                WorkoutFocus.UPPER_BODY,
                WorkoutFocus.LOWER_BODY,
                WorkoutFocus.CORE,
                WorkoutFocus.UPPER_BODY,
                WorkoutFocus.FULL_BODY,
                WorkoutFocus.LOWER_BODY,
                WorkoutFocus.CARDIO,
            )
        }
        Goal.BE_ACTIVE -> listOf(
            WorkoutFocus.FULL_BODY,
            WorkoutFocus.CARDIO,
            WorkoutFocus.CORE,
            WorkoutFocus.LOWER_BODY,
            WorkoutFocus.UPPER_BODY,
            WorkoutFocus.FULL_BODY,
            WorkoutFocus.CARDIO,
        )
    }

    companion object {
        /**
         * This is a Long so that plusDays and the day range need no conversion.
         */
        private const val DAYS_IN_WEEK = 7L

        /**
         * How many recent weeks still block a workout once every earlier week has been tried.
         */
        private const val RECENT_WEEKS = 2

        /**
         * Changing this list changes which workouts new weeks get for the same seed.
         */
        private val SELECTION_ORDER = listOf(
            WorkoutSponsor.DefaultSponsor to SelectionMode.ExactMatch,
            WorkoutSponsor.LastWeeksSponsor(RECENT_WEEKS) to SelectionMode.ExactMatch,
            WorkoutSponsor.DefaultSponsor to SelectionMode.PartialMatch,
            WorkoutSponsor.LastWeeksSponsor(RECENT_WEEKS) to SelectionMode.PartialMatch,
            WorkoutSponsor.ClosedSponsor to SelectionMode.ExactMatch,
            WorkoutSponsor.ClosedSponsor to SelectionMode.PartialMatch,
        )

        /**
         * Which earlier weeks block a workout from being picked again: all of them, the last
         * [LastWeeksSponsor.weeks], or none.
         */
        internal sealed class WorkoutSponsor {
            object DefaultSponsor : WorkoutSponsor()
            data class LastWeeksSponsor(val weeks: Int) : WorkoutSponsor()
            object ClosedSponsor : WorkoutSponsor()
        }

        /**
         * Same focus and same fitness level; the duration is left to the selection mode.
         */
        internal fun matchesWorkout(workout: Workout, focus: WorkoutFocus, userLevel: FitnessLevel): Boolean =
            workout.focus == focus && workout.level == userLevel

        /**
         * Spreads the workouts over the week from Monday, with the rest days between them: 3
         * gives Monday, Wednesday and Friday, 4 gives Monday, Tuesday, Thursday and Saturday.
         * The count is held to 1..7.
         */
        fun workoutDaysFor(workoutsPerWeek: Int): Set<DayOfWeek> {
            // A count of 0 or below becomes 1, and anything above 7 becomes 7.
            val count = workoutsPerWeek.coerceIn(1, DAYS_IN_WEEK.toInt())
            // Offsets use integer division. For example, 4 gives 0, 7/4=1, 14/4=3 and 21/4=5,
            // which are Monday, Tuesday, Thursday and Saturday. With at most 7 days, no weekday
            // repeats.
            return (0 until count)
                .map { DayOfWeek.MONDAY.plus((it * DAYS_IN_WEEK / count)) }
                .toSet()
        }

        /**
         * The days shown as chosen on the onboarding workout-days page, whose count is the number
         * of days the page asks for: the level's workouts spread over the week, with or without
         * prearranged days (availableWorkoutDays, the prearrange_workout_days_in_onboarding
         * setting), which changes nothing here.
         */
        fun createWeekPlan(workoutsPerWeek: Int, availableWorkoutDays: Boolean): Set<DayOfWeek> =
            workoutDaysFor(workoutsPerWeek)
    }
}
