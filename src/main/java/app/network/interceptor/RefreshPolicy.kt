/*
 * Describes how data is refreshed: on demand with backoff settings, or by polling at a fixed
 * interval.
 */
package app.network.interceptor

sealed class RefreshPolicy {
    data class OnDemand(
        val defaultDelayInMillis: Long = 0L,
        val initialBackoffDelayInMillis: Long = 0L,
        val maxBackoffDelayInMillis: Long = 0L,
        val backoffMultiplier: Double = 0.0,
    ) : RefreshPolicy()
    data class Polling(val delayBetweenPollsInMillis: Long) : RefreshPolicy()
}
