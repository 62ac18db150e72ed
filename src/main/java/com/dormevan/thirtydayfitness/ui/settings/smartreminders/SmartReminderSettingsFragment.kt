/*
 * Shows and edits reminder settings: a global switch, switches for challenge, plan and meal
 * reminders, and a reminder time picker. The view model's notification settings LiveData sets the
 * switches, the time picker and the reminder container. Each switch listener writes its new value
 * back through the view model's use case in a coroutine on the view lifecycle scope. Time picker
 * changes are debounced and are also saved on pause. The picker's 12/24-hour mode follows the
 * device setting at view creation and on every resume.
 */
package com.dormevan.thirtydayfitness.ui.settings.smartreminders

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TimePicker
import androidx.activity.addCallback
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.args.PremiumFeature
import app.core.AnalyticsTracker
import app.di.LaunchActivity
import app.extensions.trackEvent
import app.ui.settings.smartreminders.SmartReminderSettingsViewModel
import com.dormevan.thirtydayfitness.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.time.LocalTime

class SmartReminderSettingsFragment : Fragment(R.layout.smart_reminder_settings_fragment) {
    private val viewModel: SmartReminderSettingsViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? LaunchActivity)?.window?.statusBarColor = resources.getColor(R.color.background, activity?.theme)
        viewModel.metrics.analytics.trackEvent("profile_smart_reminders_explored")
        // The callback is tied to this fragment's lifecycle, so system back navigates up only
        // while the fragment is alive.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            findNavController().navigateUp()
        }

        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            findNavController().navigateUp()
        }

        // The plan and meal rows are hidden unless their premium feature flag is on. The check
        // runs in a coroutine on the view lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launch {
            requireView().findViewById<LinearLayout>(R.id.enablePlanReminders).visibility =
                if (viewModel.featureFlagManager.isEnabled(PremiumFeature.FitnessPlans)) View.VISIBLE else View.GONE
            requireView().findViewById<LinearLayout>(R.id.enableMealReminders).visibility =
                if (viewModel.featureFlagManager.isEnabled(PremiumFeature.MealPlans)) View.VISIBLE else View.GONE
        }

        setTimePicker24Hour()

        // notificationSettings is nullable. When it is null, nothing is observed and every widget
        // keeps its layout default.
        viewModel.notificationSettings?.observe(viewLifecycleOwner, { notificationSettings ->
            requireView().findViewById<SwitchCompat>(R.id.enableRemindersGlobalSwitch).isChecked =
                notificationSettings.areNotificationsEnabled

            // When the global switch is off, the category switches and the picker are disabled but
            // still show their stored checked state and time.
            requireView().findViewById<SwitchCompat>(R.id.enableChallengesRemindersSwitch).isEnabled = notificationSettings.areNotificationsEnabled
            requireView().findViewById<SwitchCompat>(R.id.enableChallengesRemindersSwitch).isChecked =
                notificationSettings.areChallengeNotificationsEnabled

            requireView().findViewById<SwitchCompat>(R.id.enablePlanRemindersSwitch).isEnabled = notificationSettings.areNotificationsEnabled
            requireView().findViewById<SwitchCompat>(R.id.enablePlanRemindersSwitch).isChecked =
                notificationSettings.areFitnessPlanNotificationsEnabled

            requireView().findViewById<SwitchCompat>(R.id.enableMealsRemindersSwitch).isEnabled = notificationSettings.areNotificationsEnabled
            requireView().findViewById<SwitchCompat>(R.id.enableMealsRemindersSwitch).isChecked =
                notificationSettings.areMealPlanNotificationsEnabled

            requireView().findViewById<TimePicker>(R.id.notificationTimePicker).isEnabled = notificationSettings.areNotificationsEnabled
            // TimePicker hours are always 0–23, whatever the 12/24-hour display mode.
            requireView().findViewById<TimePicker>(R.id.notificationTimePicker).hour = notificationSettings.notificationLocalTime.hour
            requireView().findViewById<TimePicker>(R.id.notificationTimePicker).minute = notificationSettings.notificationLocalTime.minute

            // The whole reminder block is hidden while reminders are globally off.
            if (notificationSettings.areNotificationsEnabled) {
                requireView().findViewById<LinearLayout>(R.id.reminderContainer).visibility = View.VISIBLE
            } else
                requireView().findViewById<LinearLayout>(R.id.reminderContainer).visibility = View.GONE
        })

        // Each toggle launches its own coroutine, tagged with the PROFILE origin. The new state
        // comes from newValue, not from the observed settings.
        requireView().findViewById<SwitchCompat>(R.id.enableRemindersGlobalSwitch).setOnCheckedChangeListener { _, newValue ->
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.notificationSettingsUseCase.updateNotificationsEnabled(
                    enabled = newValue,
                    origin = AnalyticsTracker.Origin.PROFILE
                )
            }
        }

        requireView().findViewById<SwitchCompat>(R.id.enablePlanRemindersSwitch).setOnCheckedChangeListener { _, newValue ->
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.notificationSettingsUseCase.updatePlanReminders(
                    planEnabled = newValue,
                    origin = AnalyticsTracker.Origin.PROFILE
                )
            }
        }

        requireView().findViewById<SwitchCompat>(R.id.enableMealsRemindersSwitch).setOnCheckedChangeListener { _, newValue ->
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.notificationSettingsUseCase.updateMealsReminders(
                    mealsEnabled = newValue,
                    origin = AnalyticsTracker.Origin.PROFILE
                )
            }
        }

        requireView().findViewById<SwitchCompat>(R.id.enableChallengesRemindersSwitch).setOnCheckedChangeListener { _, newValue ->
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.notificationSettingsUseCase.updateChallengesReminders(
                    challengesEnabled = newValue,
                    origin = AnalyticsTracker.Origin.PROFILE
                )
            }
        }

        // Debounce time changes: only the last change within 2 seconds is saved
        var changeUpdateJob: Job? = null
        // The job variable is local to this onViewCreated call and is captured by the listener.
        // For example, changes at 0 s and at 1.5 s cancel the first job, so one save runs at about
        // 3.5 s.
        requireView().findViewById<TimePicker>(R.id.notificationTimePicker).setOnTimeChangedListener { _, _, _ ->
            changeUpdateJob?.cancel()
            changeUpdateJob = viewLifecycleOwner.lifecycleScope.launch {
                // The 2000 ms delay is the debounce window. The save only runs if no newer change
                // cancels this job first.
                delay(2000)
                saveNotificationTime()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This picks up a device time-format change made while the user was away from this screen.
        setTimePicker24Hour()
    }

    override fun onPause() {
        super.onPause()
        // Saves the picker's time at once on pause. A pending debounce job is not cancelled here,
        // so it can still run later and save the same time again.
        viewLifecycleOwner.lifecycleScope.launch {
            saveNotificationTime()
        }
    }

    fun setTimePicker24Hour() {
        // DateFormat.is24HourFormat reads the user's system 12/24-hour preference from the
        // context.
        requireView().findViewById<TimePicker>(R.id.notificationTimePicker).setIs24HourView(DateFormat.is24HourFormat(context))
    }

    private suspend fun saveNotificationTime() {
        // The time is built from the picker's current values. For example, 7:05 PM in 12-hour view
        // gives hour 19 and minute 5, so the saved LocalTime is 19:05.
        val newLocalTime = LocalTime.of(
            requireView().findViewById<TimePicker>(R.id.notificationTimePicker).hour,
            requireView().findViewById<TimePicker>(R.id.notificationTimePicker).minute
        )
        viewModel.notificationSettingsUseCase.updateNotificationLocalTime(
            time = newLocalTime,
            origin = AnalyticsTracker.Origin.PROFILE
        )
    }
}
