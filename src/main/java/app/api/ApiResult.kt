package app.api

sealed class ApiResult<T : Any?, E : Any?> {

    /**
     * Data may be null even on success.
     */
    class Success<T : Any?, E : Any?>(val data: T?) : ApiResult<T, E>()

    class Failure<T : Any?, E : Any?>(val error: HttpOutcome<E>) : ApiResult<T, E>()

    /**
     * The outcomes app/analytics/OracleRepositoryImpl.kt maps each call to: an HTTP error keeps its
     * status code and the decoded error body (null when it was missing or unreadable); a timeout is
     * an unknown failure, other I/O a lost connection, a body of the wrong shape a server failure,
     * and anything else (cancellation, a 2xx without body) cancelled.
     */
    companion object {
        fun <T, E> success(data: T?): ApiResult<T, E> = Success(data)

        fun <T, E> failure(error: E?, httpCode: Int): ApiResult<T, E> = Failure(HttpOutcome.HttpError(httpCode, error))

        fun <T, E> noConnection(): ApiResult<T, E> = Failure(HttpOutcome.NoConnection())

        fun <T, E> unknownFailure(): ApiResult<T, E> = Failure(HttpOutcome.UnknownFailure())

        fun <T, E> parsingFailure(): ApiResult<T, E> = Failure(HttpOutcome.ServerFailure())

        fun <T, E> cancelled(): ApiResult<T, E> = Failure(HttpOutcome.Cancelled())
    }
}
