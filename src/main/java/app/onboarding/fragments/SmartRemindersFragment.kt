/*
 * Shows an onboarding step where the user picks a reminder time on a TimePicker, and the step can
 * be skipped. Notification settings observed from the view model set the picker's enabled state
 * and time. The user's time goes back through updateNotificationLocalTime on resume, after a
 * two-second debounce, and on the next button's click. Back-navigation events go to
 * NavigationObserver, which skips the step.
 */
package app.onboarding.fragments

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.onboarding.OnboardingUserInfo
import com.dormevan.thirtydayfitness.R
import java.time.LocalTime
import android.widget.TimePicker
import android.widget.TextView
import app.extensions.hideKeyboard
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SmartRemindersFragment : OnboardingFragment(R.layout.onboarding_smart_reminders_fragment) {
    /**
     * Looked up on every access through requireView, so it throws if used before the view exists
     * or after it is destroyed.
     */
    private val timePicker get() = requireView().findViewById<TimePicker>(R.id.timePicker)
    override val nextButton: View get() = requireView().findViewById<TextView>(R.id.smartReminders_Next)
    override fun allowsSkip() = true

    override fun onResume() {
        super.onResume()
        // Stores the time the picker shows on each resume, so a value is saved even if the picker
        // is never moved.
        viewModel.updateNotificationLocalTime(LocalTime.of(timePicker.hour, timePicker.minute))
        updateTimeFormat()
        view?.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTimeFormat()
        // The settings LiveData is nullable, and when it is null the picker keeps its own time and
        // enabled state.
        viewModel.notificationSettingsLiveData?.observe(
            viewLifecycleOwner,
        ) { settings ->
            timePicker.isEnabled = settings.areNotificationsEnabled
            timePicker.hour = settings.notificationLocalTime.hour
            timePicker.minute = settings.notificationLocalTime.minute
        }
        viewModel.navigateBackEvent.observe(viewLifecycleOwner, NavigationObserver(this))
        // Shared by every listener call through the closure. For changes at 0s and 1s, only the
        // second is saved, at about 3s. A save still pending when the view is destroyed is dropped
        // with the view lifecycle scope.
        var job: Job? = null
        timePicker.apply {
            setOnTimeChangedListener { _, hourOfDay, minute ->
                // Debounce picker changes so only the last selected time is saved.
                job?.cancel()
                job = viewLifecycleOwner.lifecycleScope.launch {
                    delay(2000L)
                    viewModel.updateNotificationLocalTime(LocalTime.of(hourOfDay, minute))
                }
            }
        }
        nextButton.isEnabled = true
        nextButton.setOnClickListener {
            // Saves the shown time right away, so a change still inside the debounce window is not
            // lost when the user moves on.
            viewModel.updateNotificationLocalTime(
                LocalTime.of(
                    timePicker.hour,
                    timePicker.minute,
                ),
            )
            if (nextButton.isEnabled) {
                viewModel.trackAnswer(this)
            }
        }
    }

    fun updateTimeFormat() {
        // Follows the device's 12/24-hour setting, and runs again in onResume so a changed system
        // setting is picked up.
        timePicker.setIs24HourView(
            DateFormat.is24HourFormat(
                requireContext(),
            ),
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This step binds no user info.
     */
    override fun bindUserInfo(userInfo: OnboardingUserInfo) {}
}
