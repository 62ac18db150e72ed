/*
 * Sends one event, with no parameters, each time the trial-info pop-up is reported as shown.
 */
package app.core

import app.extensions.trackEvent
import app.pico.AnalyticsClient

/**
 * Reports the paywall's trial-info pop-up.
 */
class PaywallTrialMetricsTracker(private val analytics: AnalyticsClient) {
    fun paywallTrialInfoPopUpDisplayed() {
        analytics.trackEvent("paywall_trial_info_popup_displayed")
    }
}
