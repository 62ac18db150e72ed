/*
 * Wraps each SessionStorage call in DataStoreUtils.runSuspendCatching and passes the resulting
 * Outcome through mapResult, so callers get a SessionError rather than a raw Throwable. Each
 * repository method makes one storage call and holds no state beyond the storage instance.
 */
package app.data.session.repository

import app.data.session.repository.storage.SessionStorage
import app.result.Outcome
import app.session.error.SessionError
import app.session.model.StoredSessionData
import app.session.repository.SessionRepository
import app.util.result.DataStoreUtils

/**
 * Implementation of the [SessionRepository].
 */
class SessionRepositoryImpl(
    private val sessionStorage: SessionStorage
) : SessionRepository {

    override suspend fun storeNewSession(
        newSessionId: String
    ): Outcome<SessionError, Unit> = DataStoreUtils.runSuspendCatching {
        sessionStorage.startSession(newSessionId)
    }.mapResult()

    override suspend fun retrieveSessionData(): Outcome<SessionError, StoredSessionData> =
        DataStoreUtils.runSuspendCatching {
            sessionStorage.getStoredSession()
        }.mapResult()

    override suspend fun updateSessionDuration(
        durationInSeconds: Double
    ): Outcome<SessionError, Unit> = DataStoreUtils.runSuspendCatching {
        sessionStorage.updateDuration(durationInSeconds)
    }.mapResult()

    override suspend fun setSessionLogged(): Outcome<SessionError, Unit> = DataStoreUtils.runSuspendCatching {
        // Marking the session as logged is done by clearing the stored session.
        sessionStorage.clearSession()
    }.mapResult()

    /**
     * Success values pass through unchanged; every Throwable caught by runSuspendCatching becomes
     * the same CRITICAL, IO_FROM_DISK SessionError from SESSION_REPOSITORY, keeping the original
     * throwable and its message, which may be null.
     */
    fun <V> Outcome<Throwable, V>.mapResult(): Outcome<SessionError, V> =
        when (this) {
            is Outcome.Success -> this
            is Outcome.Error -> Outcome.Error(
                SessionError(
                    crashSeverity = SessionError.CrashSeverity.CRITICAL,
                    crashSource = SessionError.CrashSource.SESSION_REPOSITORY,
                    crashType = SessionError.CrashType.IO_FROM_DISK,
                    message = this.error.message,
                    throwable = this.error
                )
            )
        }
}
