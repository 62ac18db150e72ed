/*
 * Classifies service failures; only Server carries details: the HTTP code plus an optional error
 * code and message.
 */
package app.legal

sealed class ServiceError {
    object Offline : ServiceError()
    object Timeout : ServiceError()
    object Maintenance : ServiceError()
    data class Server(
        val httpCode: Int,
        val errorCode: Int?,
        val errorMessage: String?
    ) : ServiceError()

    object Unknown : ServiceError()
}
