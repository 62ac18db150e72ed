package app.pico.session

import app.pico.SessionError
import app.result.Outcome

/**
 * Errors come back as an Outcome value rather than a thrown exception.
 */
internal interface SessionGuard {
    suspend fun checkSession(): Outcome<SessionError, Boolean>
    suspend fun endSession()
}
