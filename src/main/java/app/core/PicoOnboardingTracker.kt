/*
 * Reports the onboarding deeplink event by sending one fixed event name through the analytics
 * client.
 */
package app.core

import app.extensions.trackEvent
import app.pico.AnalyticsClient

class PicoOnboardingTracker(private val pico: AnalyticsClient) : OnboardingEventTracker {
    override fun trackPelraTorDeeplink() {
        pico.trackEvent("web_onboarding_deeplink_opened")
    }
}
