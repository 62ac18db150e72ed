/*
 * Bridges crash storage to the session guard: checkSession reads and clears the stored crash flag,
 * while endSession sets it, so the check after an endSession call returns true once and then false
 * until the flag is set again.
 */
package app.crash.repository

import app.crash.storage.CrashStorage
import app.extensions.suspendEither
import app.pico.session.SessionGuard
import app.result.Outcome
import com.app.pico.domain.error.SessionError

class CrashRepositoryImpl(private val crashStorage: CrashStorage) : SessionGuard {

    override suspend fun checkSession(): Outcome<SessionError, Boolean> {
        return when(val outcome = suspendEither { crashStorage.getAndClearHasCrashed() }) {
            is Outcome.Success -> {
                outcome
            }

            is Outcome.Error -> {
                // A failed read becomes a NOTICE-level disk IO error, keeping the original error
                // as its cause and message.
                Outcome.Error(
                    SessionError(
                        severity = SessionError.Severity.NOTICE,
                        category = SessionError.Category.CRASH_MANAGER,
                        type = SessionError.Type.IO_FROM_DISK,
                        message = outcome.error.message,
                        cause = outcome.error
                    )
                )
            }
        }
    }

    override suspend fun endSession() {
        crashStorage.markCrashed()
    }
}
