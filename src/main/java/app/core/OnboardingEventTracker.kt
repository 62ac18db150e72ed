/*
 * Declares the single onboarding analytics event callers can report.
 */
package app.core

interface OnboardingEventTracker {
    fun trackPelraTorDeeplink()
}
