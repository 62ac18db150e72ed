/*
 * Declares suspend calls that check a session's state and end it.
 */
package app.pico.session

import com.app.pico.domain.error.SessionError
import app.result.Outcome

interface SessionGuard {
    suspend fun checkSession(): Outcome<SessionError, Boolean>
    suspend fun endSession()
}
