package app.extensions

import kotlinx.coroutines.delay

/**
 * Retry a suspending [block] using an exponential backoff strategy,
 * until the [shouldStopCondition] is met or the maximum number of attempts is reached. This function also allows you to
 * specify an initial delay [initialDelay], a maximum delay [maxDelay] and a factor [factor] for the
 * exponential backoff. You can also provide an optional callback [onRetry] to perform actions between each retry.
 *
 * @param maxAttempts The maximum number of attempts to retry the [block] before giving up.
 * @param initialDelay The initial delay (in milliseconds) before the first retry.
 * @param maxDelay The maximum delay (in milliseconds) between retries.
 * @param factor The factor by which the delay should increase after each retry.
 * @param block The suspending block of code to retry.
 * @param shouldStopCondition A function that checks whether the retry loop should stop based on the result.
 * @param onRetry An optional callback function to perform actions between each retry.
 *
 * @return The first result from the [block] that satisfies the [shouldStopCondition], or the result of one final call to [block] if the condition is never met.
 */
suspend fun <T> retryWithBackoff(
    maxAttempts: Int = Int.MAX_VALUE,
    initialDelay: Long = 1000,
    maxDelay: Long = 30_000,
    factor: Double = 2.0,
    block: suspend () -> T,
    shouldStopCondition: (T) -> Boolean,
    onRetry: (T) -> Unit = {}
): T {
    // attempt counts checked tries. With the default maxAttempts, the loop only ends once
    // shouldStopCondition accepts a result.
    var attempt = 0
    // The first wait is initialDelay as given, even when it is above maxDelay; only the later
    // waits are capped.
    var currentDelay = initialDelay

    // block runs at most maxAttempts + 1 times: maxAttempts checked tries plus the unchecked final
    // call. With maxAttempts 0 the loop is skipped and block runs once.
    while (attempt < maxAttempts) {
        // An exception from block is not caught: it ends the retries and reaches the caller.
        val result = block()
        if (shouldStopCondition(result)) {
            return result
        }

        // onRetry sees each rejected result before its wait, never the final result.
        onRetry(result)

        // The wait also follows the last checked try, so the final call comes after a full delay.
        delay(currentDelay)
        // With the defaults the waits are 1000, 2000, 4000, 8000 and 16000 ms, then 30000 ms each;
        // a factor below 1 makes them shrink instead.
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        attempt++
    }

    // Execute the block a final time to get the last result.
    return block()
}
