package app.onboarding.fragments

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.onboarding.OnboardingUserInfo
import com.dormevan.thirtydayfitness.R
import java.time.LocalTime
import kotlinx.android.synthetic.main.onboarding_smart_reminders_fragment.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SmartRemindersFragment : OnboardingFragment(R.layout.onboarding_smart_reminders_fragment) {
    override val nextButton: View get() = smartReminders_Next
    override fun allowsSkip() = true

    override fun E0() {
        super.E0()
        viewModel.updateNotificationLocalTime(LocalTime.of(timePicker.hour, timePicker.minute))
        updateTimeFormat()
        view?.let { e0.s.u0.a.F(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTimeFormat()
        // The picker is updated from the stored settings; when the settings are disabled it stays
        // visible but cannot be changed.
        viewModel.notificationSettingsLiveData?.observe(
            viewLifecycleOwner,
        ) { settings ->
            timePicker.isEnabled = settings.enabled
            timePicker.hour = settings.time.hour
            timePicker.minute = settings.time.minute
        }
        viewModel.backEvent.observe(viewLifecycleOwner, NavigationObserver(this))
        var job: Job? = null
        timePicker.apply {
            // Every change cancels the pending save and restarts a 2000 ms wait, so a scroll
            // through several values saves only the final one.
            setOnTimeChangedListener { _, hourOfDay, minute ->
                // Debounce picker changes so only the last selected time is saved.
                job?.cancel()
                // Launched in the view lifecycle scope, so a save still pending when the view is
                // destroyed is cancelled and never written.
                job = viewLifecycleOwner.lifecycleScope.launch {
                    delay(2000L)
                    viewModel.updateNotificationLocalTime(LocalTime.of(hourOfDay, minute))
                }
            }
        }
        nextButton.isEnabled = true
        // Saves the current picker time at once, so a time still inside the debounce wait is not
        // lost when the user moves on.
        nextButton.setOnClickListener {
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
        // Follows the device's 12/24-hour setting, and runs again in E0 so a changed system
        // setting is picked up.
        timePicker.setIs24HourView(
            DateFormat.is24HourFormat(
                H(),
            ),
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun updateUserInfo(userInfo: OnboardingUserInfo) {}
}
