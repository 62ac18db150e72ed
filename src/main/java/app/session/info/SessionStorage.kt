package app.session.info

import app.session.model.StoredSessionData

/**
 * Interface that provides methods to set and retrieve session data.
 */
internal interface SessionStorage {

    /**
     * A compile-time constant, so callers inline its value and need recompiling if it changes.
     */
    companion object {

        /** Default version value. */
        const val DEFAULT_VERSION = 0

    }

    /**
     * Sets the new session data and resets
     * the [StoredSessionData.durationInSeconds] and
     * [StoredSessionData.hasBeenLogged].
     *
     * @param sessionId session id that should be set.
     */
    suspend fun setSessionId(sessionId: String)

    /**
     * @return [app.session.model.StoredSessionData] that is stored.
     */
    suspend fun retrieveSessionData(): StoredSessionData?

    /**
     * Saves session duration in seconds to the data store.
     *
     * @param durationInSeconds Duration in seconds.
     */
    suspend fun saveSessionDuration(durationInSeconds: Double)

    /**
     * Marks the stored session data as logged.
     */
    suspend fun markSessionCompleted()

}
