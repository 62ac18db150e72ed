/*
 * Lets the user choose workout days from seven toggle buttons ordered by the locale's week.
 * dayPairs matches each button with a DayOfWeek, and each button gets the day's short name and a
 * DayToggleListener that updates the view model. Observed selectedDays sets which buttons are
 * activated and whether the next button is enabled. Observed workoutsPerWeek fills the subtitle.
 * The step cannot be skipped.
 */
package app.onboarding.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.args.localeProvider
import app.onboarding.OnboardingUserInfo
import com.dormevan.thirtydayfitness.R
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import app.extensions.fadeInAndRun

class WorkoutDaysFragment : OnboardingFragment(R.layout.onboarding_workout_days_fragment) {
    private val buttonDay1 get() = requireView().findViewById<TextView>(R.id.buttonDay1)
    private val buttonDay2 get() = requireView().findViewById<TextView>(R.id.buttonDay2)
    private val buttonDay3 get() = requireView().findViewById<TextView>(R.id.buttonDay3)
    private val buttonDay4 get() = requireView().findViewById<TextView>(R.id.buttonDay4)
    private val buttonDay5 get() = requireView().findViewById<TextView>(R.id.buttonDay5)
    private val buttonDay6 get() = requireView().findViewById<TextView>(R.id.buttonDay6)
    private val buttonDay7 get() = requireView().findViewById<TextView>(R.id.buttonDay7)
    private val subtitle get() = requireView().findViewById<TextView>(R.id.subtitle)
    override val nextButton: View get() = requireView().findViewById<TextView>(R.id.workoutDays_Next)

    /**
     * Built fresh on each access in layout order, and dayPairs relies on that order.
     */
    val dayButtons: List<TextView>
        get() {
            return listOf(
                buttonDay1,
                buttonDay2,
                buttonDay3,
                buttonDay4,
                buttonDay5,
                buttonDay6,
                buttonDay7,
            )
        }

    // Pairs each button with a weekday, starting from the locale's first day of the week.
    val dayPairs: List<Pair<TextView, DayOfWeek>>
        get() {
            val buttons = dayButtons
            val weekFields = WeekFields.of(
                localeProvider(),
            )
            val daysInWeek = DayOfWeek.values().size
            val firstDayIndex = weekFields.firstDayOfWeek.ordinal
            val range = 0 until daysInWeek
            // With a Sunday-first locale, SUNDAY's ordinal is 6, which gives indices 6, 0, 1, 2,
            // 3, 4, 5. Button 1 gets Sunday and button 2 gets Monday. With a Monday-first locale
            // the indices stay 0 to 6.
            val indices = range.map { (it + firstDayIndex) % daysInWeek }
            val dayOfWeek = indices.map { DayOfWeek.values()[it] }
            return buttons.zip(dayOfWeek)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.selectedDays.observe(
            viewLifecycleOwner,
        ) { setOfDays ->
            dayPairs.forEach { (button, day) ->
                button.isActivated = day in setOfDays
            }
            // Reads the LiveData's current value, so a null or empty set disables the next button.
            nextButton.isEnabled = viewModel.selectedDays.value?.isNotEmpty() == true
        }
        viewModel.workoutsPerWeek.observe(viewLifecycleOwner) { count ->
            subtitle.apply {
                // Swaps the literal "%d" for the count as plain text replacement.
                text = getString(R.string.onboarding_workout_days_description).replace(
                    "%d", count.toString(),
                )
                fadeInAndRun()
            }
        }
        dayPairs.forEach { (button, day) ->
            button.apply {
                text = day.getDisplayName(TextStyle.SHORT, localeProvider())
                // Passing the fragment lets the listener reach its view model when the button is
                // clicked.
                setOnClickListener(DayToggleListener(button, day, this@WorkoutDaysFragment))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Recomputes the next button from the buttons' activated flags, which mirror the last
        // observed selectedDays.
        val enabled = dayButtons.any {
            it.isActivated
        }
        nextButton.isEnabled = enabled
    }

    companion object {
        const val firstDayIndex = 0
    }

    override fun bindUserInfo(userInfo: OnboardingUserInfo) {}

    override fun allowsSkip() = false
}
