package app.result

/**
 * A class to represent the outcome of an operation, either success or failure.
 */
sealed class Outcome<out E, out V> {

    /**
     * Represents a success result. Returned on successful result.
     * @param value the returned value.
     */
    data class Success<out V>(val value: V) : Outcome<Nothing, V>()

    /**
     * Represents a failure result. Returned on failure.
     * @param error the returned error.
     */
    data class Error<out E>(val error: E) : Outcome<E, Nothing>()
}

/**
 * Maps the error of a failed outcome; a success passes through unchanged.
 */
fun <E, V, F> Outcome<E, V>.mapLeft(transform: (E) -> F): Outcome<F, V> = when (this) {
    is Outcome.Success -> this
    is Outcome.Error -> Outcome.Error(transform(error))
}

/**
 * Maps both sides of an outcome: the error of a failure through [error], the value of a success
 * through [success].
 */
fun <E, V, F, W> Outcome<E, V>.map(error: (E) -> F, success: (V) -> W): Outcome<F, W> = when (this) {
    is Outcome.Success -> Outcome.Success(success(value))
    is Outcome.Error -> Outcome.Error(error(this.error))
}

/**
 * Runs [action] with the value of a success; returns the outcome unchanged so a failure handler can follow.
 */
inline fun <E, V> Outcome<E, V>.whenSuccess(action: (V) -> Unit): Outcome<E, V> {
    if (this is Outcome.Success) action(value)
    return this
}

/**
 * Runs [action] with the error of a failure; returns the outcome unchanged.
 */
inline fun <E, V> Outcome<E, V>.whenFailure(action: (E) -> Unit): Outcome<E, V> {
    if (this is Outcome.Error) action(error)
    return this
}
