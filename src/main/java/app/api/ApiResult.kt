package app.api

sealed class ApiResult<T : Any?, E : Any?> {

    /**
     * Data may be null even on success.
     */
    class Success<T : Any?, E : Any?>(val data: T?) : ApiResult<T, E>()

    class Failure<T : Any?, E : Any?>(val error: HttpOutcome<E>) : ApiResult<T, E>()
}
