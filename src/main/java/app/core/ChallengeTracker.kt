package app.core

/**
 * Lets the challenge repository report challenge progress events without knowing the destination.
 */
interface ChallengeTracker {
    fun logEvent(name: String, parameters: Map<String, Any>)
}
