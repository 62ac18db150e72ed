/*
 * Shows a prompt offering trial reminder notifications, with two buttons that each log an
 * analytics event and then close the screen. Accepting also calls the view model's use case
 * schedule(), while cancelling only logs the refusal.
 */
package com.dormevan.thirtydayfitness.ui.paywall.notificationreminder

import android.os.Bundle
import android.view.View
import app.di.LaunchActivity
import app.extensions.setLightStatusBar
import app.extensions.trackEvent
import app.trial.info.TrialInfoViewModel
import com.dormevan.thirtydayfitness.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaywallEnableReminderNotificationActivity : LaunchActivity() {

    private val viewModel: TrialInfoViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setLightStatusBar(getColor(android.R.color.transparent))
        setContentView(R.layout.paywall_reminder_notification_activity)

        findViewById<View>(R.id.cancel).setOnClickListener {
            viewModel.analytics.analytics.trackEvent("trial_info_notifications_refused")
            finish()
        }

        findViewById<View>(R.id.getNotification).setOnClickListener {
            // Scheduling runs before the event is tracked and before finish(), so the call is made
            // while the activity is still alive.
            viewModel.useCase.schedule()
            viewModel.analytics.analytics.trackEvent("trial_info_notifications_accepted")
            finish()
        }
    }
}
