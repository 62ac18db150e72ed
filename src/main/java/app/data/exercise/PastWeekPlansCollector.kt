/*
 * Adapts a flow collector so that each emitted list of past scheduled workout rows is passed on as
 * a list of week plans. Rows are grouped by week number. Each group is spread over seven
 * consecutive days, starting from the week start of its first row. Every row becomes a scheduled
 * workout whose three replacement maps are decoded by the shared parser.
 */
package app.data.exercise

import app.args.weekStart
import app.args.localeProvider
import app.workout.entity.PlanScheduledPastWorkoutEntity
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState
import kotlinx.coroutines.flow.FlowCollector
import java.time.DayOfWeek
import java.util.Locale

class PastWeekPlansCollector(
        private val collector: FlowCollector<List<FitnessPlanState.WeekPlan>>,
        private val sundayFirst: Boolean,
        private val circuitMapParser: ExerciseIndexMapParser
) : FlowCollector<List<PlanScheduledPastWorkoutEntity>> {

    override suspend fun emit(value: List<PlanScheduledPastWorkoutEntity>) {
        val workouts = value
        // groupBy keeps week numbers in first-seen order, so weeks come out in the order of the
        // incoming rows; an empty list emits an empty list.
        collector.emit(workouts.groupBy { it.weekNumber }.map { (week, weekWorkouts) ->
            val weekStart = weekWorkouts.first().day.weekStart()
            // A week starting on Sunday uses the US locale unless Sunday-first is enabled
            val locale = if (weekStart.dayOfWeek == DayOfWeek.SUNDAY && !sundayFirst) Locale.US else localeProvider()
            FitnessPlanState.WeekPlan(
                    week,
                    locale,
                    (0L..6).map { daysFromStart ->
                        val day = weekStart.plusDays(daysFromStart)
                        val dayWorkouts = weekWorkouts.filter { it.day == day }
                        FitnessPlanState.DayPlan(
                                day,
                                dayWorkouts.map {
                                    FitnessPlanState.ScheduledWorkout(
                                            it.id,
                                            it.workoutId,
                                            it.warmupId,
                                            it.cooldownId,
                                            it.day,
                                            it.weekNumber,
                                            it.completionDate,
                                            circuitMapParser(it.replacedWarmupExercises),
                                            circuitMapParser(it.replacedWorkoutExercises),
                                            circuitMapParser(it.replacedCooldownExercises)
                                    )
                                }
                        )
                    })
        })
    }
}
