/*
 * Renders and edits the workout plan settings: difficulty, workout duration and preferred workout
 * days. Click handlers read the view model's current settingsState and either write back a
 * modified copy or post an Event. The LiveData observers then redraw the screen from state or open
 * dialogs from those events. Both the back button and system back go through
 * viewModel.onBackPressed. Save runs saveSettings in the view model's scope. The discard
 * confirmation uses request code 102, which comes back through onYearChanged, posts
 * discardConfirmEvent and ends in navigateUp.
 */
package com.dormevan.thirtydayfitness.ui.plan.settings

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.args.LocaleResolver
import app.args.ProgressCallback
import app.args.localeProvider
import app.di.LaunchActivity
import app.extensions.setDarkStatusBar
import app.di.openConfirmationDialog
import app.di.showAndAutoDismiss
import app.plan.settings.DayNameFormatter
import app.plan.settings.DaySelectionListener
import app.plan.settings.FitnessPlanSettingsFragmentArgs
import app.plan.settings.FitnessPlanSettingsState
import app.plan.settings.FitnessPlanSettingsUiEntity.Difficulty
import app.plan.settings.FitnessPlanSettingsUiEntity.WorkoutDuration
import app.plan.settings.FitnessPlanSettingsViewModel
import app.plan.settings.WorkoutDaysSaveListener
import app.plan.settings.WorkoutDaysState
import app.plan.settings.WorkoutDurationState
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.extensions.trackEvent
import app.plan.settings.saveSettings
import kotlinx.coroutines.launch
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FitnessPlanSettingsFragment : Fragment(R.layout.fitness_plan_settings_fragment),
    ProgressCallback {

    private val navArgs: FitnessPlanSettingsFragmentArgs by navArgs()
    /**
     * The navigation argument source is passed into the view model's construction, so the lazy
     * view model needs the fragment's arguments in place before its first access.
     */
    val viewModel: FitnessPlanSettingsViewModel by viewModel { parametersOf(navArgs.source) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val color = ResourcesCompat.getColor(resources, android.R.color.transparent, activity?.theme)
        (activity as? LaunchActivity)?.setDarkStatusBar(color)

        view.findViewById<MaterialButton>(R.id.plan_settings_increase).setOnClickListener {
            viewModel.settingsState.value?.let { currentState ->
                val newDifficulty = if (currentState.difficulty != Difficulty.INCREASED) {
                    Difficulty.INCREASED
                } else {
                    Difficulty.UNMODIFIED
                }
                viewModel.settingsState.value = currentState.copy(difficulty = newDifficulty)
            }
        }

        view.findViewById<MaterialButton>(R.id.plan_settings_decrease).setOnClickListener {
            viewModel.settingsState.value?.let { currentState ->
                val newDifficulty = if (currentState.difficulty != Difficulty.DECREASED) {
                    Difficulty.DECREASED
                } else {
                    Difficulty.UNMODIFIED
                }
                viewModel.settingsState.value = currentState.copy(difficulty = newDifficulty)
            }
        }

        view.findViewById<ConstraintLayout>(R.id.workout_duration_container).setOnClickListener {
            viewModel.settingsState.value?.let { currentState ->
                val selectableDurations = WorkoutDuration.values().toList()
                val selected = currentState.workoutDuration
                val state =
                    WorkoutDurationState(
                        selected,
                        selectableDurations
                    )
                viewModel.dialogEvent.value = Event(state)
            }
        }

        view.findViewById<ConstraintLayout>(R.id.workout_days_container).setOnClickListener {
            viewModel.settingsState.value?.let { currentState ->
                val weekFields = WeekFields.of(localeProvider())
                // Days of the week, starting from the locale's first day of the week
                val orderedDayOfWeekList = mutableListOf<DayOfWeek>()
                // Rotates the week so it starts on the locale's first day. For example, with
                // SUNDAY (ordinal 6), index 0 gives 6 % 7 = SUNDAY, index 1 gives 7 % 7 = MONDAY,
                // and so on until SATURDAY. With MONDAY the natural order is kept.
                val firstDayOfWeek = weekFields.firstDayOfWeek
                for (index in DayOfWeek.values().indices) {
                    orderedDayOfWeekList.add(DayOfWeek.values()[(firstDayOfWeek.ordinal + index) % 7])
                }

                // The selected days become a set, so duplicates collapse and membership checks
                // ignore order. The display order comes only from the rotated list.
                val state = WorkoutDaysState(
                    selectedDays = currentState.preferredWorkoutDaysOfWeek.toSet(),
                    selectableDays = orderedDayOfWeekList
                )
                viewModel.navigationEvent.value = Event(state)
            }
        }

        // The callback is bound to viewLifecycleOwner, so it goes away with the view. It replaces
        // the default back navigation, leaving navigation up to the view model's events.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.onBackPressed()
        }

        view.findViewById<ImageView>(R.id.back).setOnClickListener {
            viewModel.onBackPressed()
        }

        view.findViewById<ImageView>(R.id.save).setOnClickListener {
            // The save runs in the view model's scope rather than the view's.
            viewModel.viewModelScope.launch { viewModel.saveSettings() }
        }

        // Only the Data state updates the screen. Any other state leaves the views as they are.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is FitnessPlanSettingsState.Data -> {
                    // Save is enabled only while the settings differ from what was loaded, as
                    // reported by isModified.
                    view.findViewById<ImageView>(R.id.save).isEnabled = state.isModified

                    view.findViewById<MaterialButton>(R.id.plan_settings_increase).isActivated =
                        state.settings.difficulty == Difficulty.INCREASED
                    view.findViewById<MaterialButton>(R.id.plan_settings_decrease).isActivated =
                        state.settings.difficulty == Difficulty.DECREASED

                    // The explanatory message shows only while difficulty is increased or
                    // decreased. That is why the UNMODIFIED branch below can use an empty string.
                    view.findViewById<LinearLayout>(R.id.plan_settings_adjust_difficulty_message_container).visibility =
                        if (state.settings.difficulty == Difficulty.UNMODIFIED) View.GONE else View.VISIBLE

                    view.findViewById<TextView>(R.id.plan_settings_adjust_difficulty_message).text =
                        when (state.settings.difficulty) {
                            Difficulty.INCREASED -> getString(R.string.plan_settings_change_difficulty_message_selected_increase)
                            Difficulty.DECREASED -> getString(R.string.plan_settings_change_difficulty_message_selected_decrease)
                            Difficulty.UNMODIFIED -> ""
                        }

                    view.findViewById<TextView>(R.id.workout_duration_summary).text =
                        getString(
                            R.string.plan_settings_workout_duration_value,
                            state.settings.workoutDuration.minutes
                        )

                    // Days are joined in the order stored in the settings, not the locale-rotated
                    // order used by the picker, with each name produced by DayNameFormatter.
                    val longDaysList =
                        state.settings.preferredWorkoutDaysOfWeek.joinToString(transform = DayNameFormatter)
                    view.findViewById<TextView>(R.id.workout_days_summary).text = longDaysList
                }
            }
        }

        viewModel.dialogEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                val textOptions = it.selectableDurations
                    .map { duration -> getString(R.string.plan_settings_workout_duration_value, duration.minutes) }
                    .toTypedArray()
                // If the current duration is missing from the list, indexOf returns -1 and no item
                // starts checked.
                val selectedIndex = it.selectableDurations.indexOf(it.selectedDuration)
                var selectedValueIndex = selectedIndex

                val dialogBuilder = MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.plan_settings_workout_duration)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        if (selectedValueIndex != selectedIndex) {
                            viewModel.onWorkoutDurationSelected(it.selectableDurations[selectedValueIndex])
                        }
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .setSingleChoiceItems(textOptions, selectedIndex) { _, which ->
                        selectedValueIndex = which
                    }

                dialogBuilder.showAndAutoDismiss(this)
            }

        }

        viewModel.navigationEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                val textOptions = it.selectableDays
                    .map { day ->
                        day.getDisplayName(
                            TextStyle.FULL,
                            LocaleResolver.supportedLocale
                        )
                    }
                    .toTypedArray()
                
                // checkedItems starts from the current selection. The same array instance is
                // handed to the save listener, the selection listener and the dialog.
                val checkedItems = BooleanArray(textOptions.size) { index ->
                    it.selectedDays.contains(it.selectableDays[index])
                }

                val saveListener =
                    WorkoutDaysSaveListener(this, it, checkedItems, textOptions)

                val listener =
                    DaySelectionListener(this, it, checkedItems, textOptions)

                val dialogBuilder = MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.plan_settings_workout_days)
                    .setPositiveButton(R.string.ok, saveListener)
                    .setNegativeButton(R.string.cancel, null)
                    .setMultiChoiceItems(textOptions, checkedItems, listener)

                dialogBuilder.showAndAutoDismiss(this)
            }
        }

        viewModel.saveConfirmEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // Request code 102 must match the check in onYearChanged, which is how this
                // confirmation reaches discardConfirmEvent.
                openConfirmationDialog(
                    positive = getString(R.string.profile_discard_confirm_action_discard),
                    negative = getString(R.string.profile_discard_confirm_action_no),
                    message = getString(R.string.profile_discard_confirm_message),
                    title = getString(R.string.profile_discard_confirm_title),
                    cancelable = true,
                    requestCode = 102
                )
            }
        }

        viewModel.discardConfirmEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // Leaving the screen happens here, once a discard is confirmed.
                findNavController().navigateUp()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracks the visit only on a fresh creation, so recreation with saved state does not log
        // it again. The trigger value is the source id.
        if (savedInstanceState == null) {
            viewModel.metrics.analytics.trackEvent(
                "plan_settings_explored", mapOf(
                    "plan_settings_trigger" to viewModel.source.id
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A ProgressCallback result for request code 102, the confirmation dialog above, posts
     * discardConfirmEvent. Every other code is ignored.
     */
    override fun onYearChanged(requestCode: Int) {
        if (requestCode == 102) {
            viewModel.discardConfirmEvent.value = Event(Unit)
        }
    }

    /**
     * The week and day callbacks have no role on this screen.
     */
    override fun onWeekChanged(requestCode: Int) {}

    override fun onDayChanged(requestCode: Int) {}

}
