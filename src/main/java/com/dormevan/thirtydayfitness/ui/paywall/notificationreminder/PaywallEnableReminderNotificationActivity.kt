package com.dormevan.thirtydayfitness.ui.paywall.notificationreminder

import android.os.Bundle
import app.di.LaunchActivity
import app.trial.info.TrialInfoViewModel
import com.dormevan.thirtydayfitness.R
import e0.s.u0.a
import kotlinx.android.synthetic.main.paywall_reminder_notification_activity.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaywallEnableReminderNotificationActivity : LaunchActivity() {

    private val viewModel: TrialInfoViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContentView so the window colour is set before the layout is inflated.
        a.X(this, getColor(android.R.color.transparent))
        setContentView(R.layout.paywall_reminder_notification_activity)

        cancel.setOnClickListener {
            a.p0(viewModel.analytics.metrics.tracker, "trial_info_notifications_refused", null, 2)
            finish()
        }

        getNotification.setOnClickListener {
            // Reminder is enabled before the acceptance event is tracked, and both happen before
            // finish closes the screen.
            viewModel.notificationReminder.enable()
            a.p0(viewModel.analytics.metrics.tracker, "trial_info_notifications_accepted", null, 2)
            finish()
        }
    }
}
