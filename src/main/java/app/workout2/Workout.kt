/*
 * Describes one workout in one language: its text, calories, duration, focus, level and type, plus
 * sample, measurable and time-capped flags.
 */
package app.workout2

import app.workout.entity.WorkoutFocus
import app.workout.entity.WorkoutType
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel

/**
 * calories and duration are plain Ints, and this type fixes no unit for them.
 */
data class Workout(
    val id: String,
    val language: String,
    val name: String,
    val info: String,
    val calories: Int,
    val description: String,
    val duration: Int,
    val focus: WorkoutFocus,
    val isSample: Boolean,
    val measurable: Boolean,
    val level: FitnessLevel,
    val timeCapped: Boolean,
    val type: WorkoutType
) {
}
