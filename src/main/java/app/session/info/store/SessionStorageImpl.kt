/*
 * Keeps one session record in a proto DataStore. setSessionId starts a session,
 * saveSessionDuration may only make its duration longer, and markSessionCompleted closes it; after
 * that neither update is allowed until a new id is set. retrieveSessionData maps the record to
 * StoredSessionData.
 */
package app.session.info.store

import androidx.datastore.core.DataStore
import app.aaid.Nutrient
import app.extensions.emitSingle
import app.extensions.updateDataStore
import app.session.info.SessionStorage
import app.session.model.StoredSessionData

/**
 * Implementation of the [SessionStorage].
 *
 * @property dataStore [DataStore] that holds all the stored data.
 */
internal class SessionStorageImpl(private val dataStore: DataStore<Nutrient>) : SessionStorage {

    override suspend fun setSessionId(sessionId: String) {
        dataStore.updateDataStore {
            setSessionId(sessionId)
            setDurationInSeconds(0.0)
            setHasBeenLogged(false)
        }
    }

    /**
     * Returns null while no session id has been set; an empty store reads as the default instance,
     * which has no id.
     */
    override suspend fun retrieveSessionData(): StoredSessionData? =
        dataStore.emitSingle(Nutrient.getDefaultInstance())
            .takeIf { it.hasSessionId() }
            ?.let { nutrient ->
                val sessionId = nutrient.sessionId
                val durationInSeconds = nutrient.durationInSeconds
                val hasBeenLogged = nutrient.hasBeenLogged
                StoredSessionData(
                    sessionId = sessionId,
                    durationInSeconds = durationInSeconds,
                    hasBeenLogged = hasBeenLogged,
                )
            }

    override suspend fun saveSessionDuration(durationInSeconds: Double) {
        dataStore.updateDataStore {
            // The duration must grow strictly: with 12.0 stored, passing 12.0 throws while 15.0 is
            // saved. It also throws when there is no session or the session is already logged.
            if (!hasSessionId() || durationInSeconds <= this.durationInSeconds || hasBeenLogged) {
                throw IllegalStateException()
            }

            setDurationInSeconds(durationInSeconds)
        }
    }

    override suspend fun markSessionCompleted() {
        dataStore.updateDataStore {
            if (!hasSessionId() || hasBeenLogged) {
                throw IllegalStateException()
            }

            setHasBeenLogged(true)
        }
    }

}
