package app.session.repository

import app.error.SessionError
import app.result.Outcome
import app.session.model.StoredSessionData

/**
 * The repository containing information of the running session.
 */
internal interface SessionRepository {

    /**
     * Start a session and store it.
     *
     * @param sessionId -> The sessionId of the started session.
     */
    suspend fun startSession(sessionId: String): Outcome<SessionError, Unit>

    /**
     * Attempt to retrieve the stored session.
     *
     * @return an Outcome of the StoredSessionData
     */
    suspend fun getStoredSession(): Outcome<SessionError, StoredSessionData?>

    /**
     * Update the stored session duration.
     *
     * @param durationInSeconds -> The new duration to store.
     */
    suspend fun updateDuration(durationInSeconds: Double): Outcome<SessionError, Unit>

    /**
     * Clear the stored session.
     */
    suspend fun clearSession(): Outcome<SessionError, Unit>
}
