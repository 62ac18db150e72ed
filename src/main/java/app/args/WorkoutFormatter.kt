/*
 * Formats workout durations and focus labels as localized strings from app resources. Durations
 * are read through the application context, and focus labels through the given context.
 */
package app.args

import android.content.Context
import app.workout.entity.WorkoutFocus
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication

/**
 * Returns a short localized duration string made of minutes, seconds or both.
 */
fun formatDuration(totalSeconds: Int): String {
    // Minutes are truncated to whole minutes: 125 seconds gives 2 minutes, and subtracting 2 * 60
    // leaves 5 seconds.
    val minutes = totalSeconds.toDouble().toMinutes()
    val seconds = (totalSeconds - minutes * 60L).toInt()

    // The combined form is used when both parts are non-zero and also when both are zero, so 0
    // seconds formats two zero values.
    return when {
        seconds == 0 && minutes > 0 -> {
            val durationMinString = TDFApplication.appContext.getString(R.string.duration_short_minutes)
            durationMinString.format(minutes)
        }
        minutes == 0 && seconds > 0 -> {
            val durationSecString = TDFApplication.appContext.getString(R.string.duration_short_seconds)
            durationSecString.format(seconds)
        }
        else -> {
            val durationMinString = TDFApplication.appContext.getString(R.string.duration_short_minutes)
            val durationMin = durationMinString.format(minutes)

            val durationSecString = TDFApplication.appContext.getString(R.string.duration_short_seconds)
            val durationSec = durationSecString.format(seconds)
            "$durationMin $durationSec"
        }
    }
}

/**
 * Divides as a Float and truncates toward zero, so 119.0 becomes 1.
 */
fun Double.toMinutes() = (this.toFloat() / 60f).toInt()

/**
 * A null context yields "-" instead of a label.
 */
fun focusLabel(context: Context?, focus: WorkoutFocus) = context?.let {
    when (focus) {
        WorkoutFocus.CORE -> it.getString(R.string.focus_core)
        WorkoutFocus.CARDIO -> it.getString(R.string.focus_cardio)
        WorkoutFocus.UPPER_BODY -> it.getString(R.string.focus_upper_body)
        WorkoutFocus.LOWER_BODY -> it.getString(R.string.focus_lower_body)
        WorkoutFocus.FULL_BODY -> it.getString(R.string.focus_full_body)
    }
} ?: "-"
