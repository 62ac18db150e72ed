/*
 * Two onboarding cases: missing or malformed info carrying an error text, or Complete.
 */
package app.onboarding2

sealed class OnboardingError {
    data class MissingOrMalformedOnboardingInfo(val error: String): OnboardingError()
    object Complete : OnboardingError()
}
