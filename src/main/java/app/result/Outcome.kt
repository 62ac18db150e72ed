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
