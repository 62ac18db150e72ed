/*
 * A list row of type CHALLENGE carrying one challenge with its workout, progress, level, message,
 * availability and premium flags.
 */
package app.challenge.rows

import app.workout.entity.ChallengeEntity
import java.util.Date

class ChallengeRow(
    val challenge: ChallengeEntity, val hasWorkout: Boolean,
    val isAvailable: Boolean,
    val lastWorkoutDate: Date,
    val percentComplete: Float,
    val level: Int,
    val message: String,
    val isPremium: Boolean
) :
    Row(RowType.CHALLENGE)
