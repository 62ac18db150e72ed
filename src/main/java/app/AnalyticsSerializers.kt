package app

import app.args.today
import app.workout.entity.RepetitionLevel
import app.workout.entity.WorkoutType
import com.dormevan.thirtydayfitness.domain.mealplans.MealTimes
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Locale

// Plain string forms of the app's values as analytics events send them.

/** The screen a workout was opened from: "library", "plan", "challenge" or "history". */
fun WorkoutSource.serializedSource(): String = when (this) {
    is WorkoutSource.Library -> "library"
    is WorkoutSource.Plan -> "plan"
    is WorkoutSource.Challenge -> "challenge"
    is WorkoutSource.History -> "history"
}

/** The weekdays in week order, lower case and comma separated, e.g. "monday,wednesday". */
fun Set<DayOfWeek>.serializedDaysOfWeek(): String =
    sorted().joinToString(",") { it.name.lowercase(Locale.ROOT) }

/** "low", "medium" or "high". */
fun RepetitionLevel.serializedIntensity(): String = name.lowercase(Locale.ROOT)

/** "breakfast", "lunch", "snack" or "dinner"; null when no meal is given. */
fun MealTimes?.serializedMealTimes(): String? = when (this) {
    // The when names every case and has no else, so a new MealTimes value must get its string here
    // before the code compiles.
    MealTimes.Breakfast -> "breakfast"
    MealTimes.Lunch -> "lunch"
    MealTimes.Snack -> "snack"
    MealTimes.Dinner -> "dinner"
    // A missing meal stays null rather than becoming a string, so callers can pass an optional
    // meal straight through.
    null -> null
}

/** The live-session part: "warm-up", "standard" or "cool-down". */
val WorkoutType.serializedWorkoutPhase: String get() = label

/** Days from today to this date: 0 for today, negative for past days. */
fun LocalDate.toWeekOffset(): Int = ChronoUnit.DAYS.between(today(), this).toInt()
