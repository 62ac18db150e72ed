/*
 * Captures the inputs for one workout pick and, when invoked, hands them to a supplied selector
 * function. The same captured arguments can then be run through different selection strategies.
 */
package app.data.exercise

import app.workout.entity.WorkoutFocus
import app.workout2.Workout
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState.WeekPlan
import kotlin.random.Random

private class PlanGenerationLambda(
    private val focus: WorkoutFocus,
    private val scheduledWorkouts: List<String>,
    private val priorWorkouts: List<Workout>,
    private val userLevel: FitnessLevel,
    private val targetMinutes: Int,
    private val sortedWorkouts: List<Workout>,
    private val previousPlans: List<WeekPlan>,
    private val rng: Random,
) {
    /**
     * The selector's parameter order differs from the constructor's. A selector must take focus,
     * level, minutes, candidates, plans, scheduled ids, then rng.
     */
    operator fun invoke(
        sponsor: (
            WorkoutFocus,
            FitnessLevel,
            Int,
            List<Workout>,
            List<WeekPlan>,
            List<String>,
            Random,
        ) -> Workout
    ): Workout = sponsor(
        focus,
        userLevel,
        targetMinutes,
        sortedWorkouts,
        previousPlans,
        scheduledWorkouts,
        rng,
    )
}
