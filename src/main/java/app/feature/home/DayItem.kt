/*
 * Models the rows of a day-by-day plan list as a closed set of kinds, so a when over DayItem must
 * cover each one. Header, workout and rest rows also implement DatedItem to carry their date,
 * while the divider and footer are singletons with no data.
 */
package app.feature.home

import app.workout2.Workout
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState
import android.net.Uri
import java.time.LocalDate

sealed class DayItem {

    object DividerItem : DayItem()

    object FooterItem : DayItem()

    data class NormalDayHeaderItem(
        override val date: LocalDate,
    ): DayItem(), DatedItem

    data class TodayDayHeaderItem(
        override val date: LocalDate,
    ): DayItem(), DatedItem

    data class WorkoutItem(
        val isLocked: Boolean,
        val isDisabled: Boolean,
        val isCompletionEnabled: Boolean,
        val isReplaceEnabled: Boolean,
        val scheduledWorkout: FitnessPlanState.ScheduledWorkout,
        val workout: Workout,
        val workoutImage: Uri,
        override val date: LocalDate,
    ): DayItem(), DatedItem

    data class RestDayItem(
        override val date: LocalDate,
    ): DayItem(), DatedItem
}
