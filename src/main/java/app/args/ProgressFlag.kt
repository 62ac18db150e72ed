/*
 * Each flag subtype passes its name as the key, so key and name hold the same string unless a
 * caller gives a different name.
 */
package app.args

/**
 * Strings which identify type-safe progress flags.
 */
sealed class ProgressFlag(val key: String) {
    abstract val name: String

    data class OnboardingCompleted(override val name: String = "ONBOARDING_COMPLETE") : ProgressFlag(name)
    data class SetupCompleted(override val name: String = "SETUP_COMPLETE_22") : ProgressFlag(name)
    data class MuteLiveView(override val name: String = "flag_mute_live_view") : ProgressFlag(name)
}
