package app.data.exercise

import app.data.exercise.WeekPlanGenerator.Companion.WorkoutSponsor
import app.workout.entity.WorkoutFocus
import app.workout2.Workout
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState.WeekPlan
import kotlin.random.Random

private class WorkoutSelectionFunction(
    private val filter: WorkoutSponsor,
    private val selectionMode: SelectionMode,
) {
    operator fun invoke(
        focus: WorkoutFocus,
        userLevel: FitnessLevel,
        targetMinutes: Int,
        sortedWorkouts: List<Workout>,
        previousPlans: List<WeekPlan>,
        currentlyScheduledWorkouts: List<String>,
        rng: Random,
    ): Workout {
        // This sets how many of the first plans in previousPlans block reuse: all of them, at most
        // filter.weeks, or none.
        val weeksWithoutRestrictions = when (filter) {
            is WorkoutSponsor.DefaultSponsor -> previousPlans.size
            is WorkoutSponsor.LastWeeksSponsor -> minOf(
                previousPlans.size,
                filter.weeks
            )

            is WorkoutSponsor.ClosedSponsor -> 0 // Don't base plan on history at all
        }
        val priorWorkoutIds =
            previousPlans.take(weeksWithoutRestrictions).flatMap { it.allWorkoutIds }

        // ExactMatch also requires the duration to be near the target; PartialMatch checks only
        // focus and level.
        val lambda: (Workout, WorkoutFocus, FitnessLevel, Int) -> Boolean = when (selectionMode) {
            SelectionMode.ExactMatch -> ExactMatchPredicate(WeekPlanGenerator.Companion)::invoke

            SelectionMode.PartialMatch -> PartialMatchPredicate(WeekPlanGenerator.Companion)::invoke
        }

        // random throws NoSuchElementException when no workout passes both filters, so at least
        // one candidate must remain.
        return sortedWorkouts.filter {
            lambda.invoke(it, focus, userLevel, targetMinutes)
        }.filter {
            // Do not choose a workout that is part of the prior N weeks of the plan
            it.id !in priorWorkoutIds

                    // Do not choose a workout that is part of the current week being edited
                    && it.id !in currentlyScheduledWorkouts

        }.random(rng)
    }
}
