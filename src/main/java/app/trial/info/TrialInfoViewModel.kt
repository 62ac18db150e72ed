/*
 * View model for the trial-info pop-up; it records a displayed event in analytics as soon as it is
 * created and holds a reminder scheduler.
 */
package app.trial.info

import androidx.lifecycle.ViewModel
import app.core.AnalyticsTracker
import app.subscription.reminder.SubscriptionReminderScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.KoinComponent

class TrialInfoViewModel(
    val useCase: SubscriptionReminderScheduler,
    val analytics: AnalyticsTracker
) : ViewModel(), KoinComponent {

    private val job = SupervisorJob()
    /**
     * The scope runs on the main dispatcher, and the SupervisorJob keeps one failing child from
     * cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    init {
        // This runs once per view model instance, so a configuration change that reuses the
        // instance does not log again.
        analytics.paywallTrialInfoMetrics.paywallTrialInfoPopUpDisplayed()
    }
}
