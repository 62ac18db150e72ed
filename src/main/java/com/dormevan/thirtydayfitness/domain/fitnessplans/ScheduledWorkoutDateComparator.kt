/*
 * Orders scheduled workouts by day, ascending; any other element type throws ClassCastException.
 */
package com.dormevan.thirtydayfitness.domain.fitnessplans

import java.util.Comparator

class ScheduledWorkoutDateComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as FitnessPlanState.ScheduledWorkout).day, (b as FitnessPlanState.ScheduledWorkout).day)
    }
}
