package app.core

import app.pico.AnalyticsClient

/**
 * Sends onboarding events through the analytics client under fixed event names.
 */
class PicoOnboardingTracker(private val pico: AnalyticsClient) : OnboardingEventTracker {
    override fun trackPelraTorDeeplink() {
        pico.track(event = "web_onboarding_deeplink_opened")
    }
}
