/*
 * Wraps a flow of past scheduled workout rows as a flow of week plans, converting each emission
 * through PastWeekPlansCollector.
 */
package app.data.exercise

import app.workout.entity.PlanScheduledPastWorkoutEntity
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PastWeekPlansFlow(
        private val source: Flow<List<PlanScheduledPastWorkoutEntity>>,
        private val sundayFirst: Boolean,
        private val circuitMapParser: ExerciseIndexMapParser
) : Flow<List<FitnessPlanState.WeekPlan>> {

    @OptIn(InternalCoroutinesApi::class)
    override suspend fun collect(collector: FlowCollector<List<FitnessPlanState.WeekPlan>>) {
        // Nothing reads the source until this flow is collected, and each collection builds a new
        // wrapper around its own collector.
        source.collect(PastWeekPlansCollector(collector, sundayFirst, circuitMapParser))
    }
}
