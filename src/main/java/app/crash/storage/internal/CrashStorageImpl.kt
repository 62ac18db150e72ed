/*
 * Keeps the crash flag in a DataStore of CrashState, where reading returns the flag and resets it
 * to false, and marking sets it to true.
 */
package app.crash.storage.internal

import androidx.datastore.core.DataStore
import app.aaid.CrashState
import app.crash.storage.CrashStorage
import app.extensions.emitSingle
import app.extensions.updateDataStore

class CrashStorageImpl(private val dataStore: DataStore<CrashState>) : CrashStorage {
    override suspend fun getAndClearHasCrashed(): Boolean {
        val hasCrashed = dataStore.emitSingle(CrashState.getDefaultInstance()).hasCrashed
        // The update is skipped when the flag is already false, so a plain read with nothing to
        // clear writes nothing.
        if (hasCrashed) {
            dataStore.updateDataStore { this.hasCrashed = false }
        }

        return hasCrashed
    }

    override suspend fun markCrashed() {
        dataStore.updateDataStore { this.hasCrashed = true }
    }
}
