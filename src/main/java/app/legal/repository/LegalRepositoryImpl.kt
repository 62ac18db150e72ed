/*
 * Stores a boolean flag per ToS version string in a Preferences DataStore. Reads take one snapshot
 * of the data flow, while writes and clears go through edit, and each call is wrapped in
 * suspendEither.
 */
package app.legal.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.extensions.suspendEither
import app.extensions.valueOrNull
import app.result.Outcome
import app.result.map
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** Default implementation of [LegalRepository] backed by Jetpack DataStore.
 *
 *  Dismissed ToS notifications are stored as boolean flags keyed by the given string.
 *  A flag stays set until [clearTosAcceptance] clears all stored preferences.
 */
internal class LegalRepositoryImpl(
    private val datastore: DataStore<Preferences>,
) : LegalRepository {

    override suspend fun isTosVersionAccepted(version: String): Boolean {
        val key = booleanPreferencesKey(version)
        return (
            suspendEither {
                // first() reads one snapshot instead of collecting the flow forever; a
                // never-written key gives null, which the elvis turns into false.
                datastore.data.map { prefs ->
                    prefs[key]
                }.first()
            }.valueOrNull()
        ) ?: false
    }

    override suspend fun dismissTosNotification(version: String): Outcome<Unit, Unit> {
        val key = booleanPreferencesKey(version)
        // Both error and success payloads become Unit, so callers learn only whether the write
        // succeeded.
        return suspendEither { datastore.edit { prefs -> prefs[key] = true } }
            .map(
                error = { },
                success = { },
            )
    }

    override suspend fun clearTosAcceptance(): Outcome<Unit, Unit> {
        return suspendEither {
                // clear() removes every key in this DataStore, resetting all versions at once.
                datastore.edit { prefs ->
                    prefs.clear()
                }
            }
            .map(
                error = { },
                success = { },
            )
    }
}
