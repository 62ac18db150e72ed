/*
 * Enumerates the kinds of request failure, and only HttpError carries data: the status code and a
 * nullable decoded error body.
 */
package app.api

sealed class HttpOutcome<out E> {

    class NoConnection<E> : HttpOutcome<E>()

    class ServerFailure<E> : HttpOutcome<E>()

    class UnknownFailure<E> : HttpOutcome<E>()

    class Cancelled<E> : HttpOutcome<E>()

    data class HttpError<E>(val httpCode: Int, val data: E?) : HttpOutcome<E>()

}
