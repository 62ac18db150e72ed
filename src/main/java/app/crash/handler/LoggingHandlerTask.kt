/*
 * Ends the current session on the guard when invoked.
 */
package app.crash.handler

import app.pico.session.SessionGuard

class LoggingHandlerTask(private val repository: SessionGuard) {

    suspend operator fun invoke() {
        repository.endSession()
    }
}
