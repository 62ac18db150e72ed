package app.crash.storage.internal

import androidx.datastore.core.DataStore
import app.aaid.CrashState
import app.common.extensions.getDataOrDefault
import app.common.extensions.updateWith
import app.crash.storage.CrashStorage

class CrashStorageImpl(private val dataStore: DataStore<CrashState>) : CrashStorage {
    override suspend fun getAndClearHasCrashed(): Boolean {
        // A read failure yields the default instance, whose hasCrashed is false.
        val hasCrashed = dataStore.getDataOrDefault(default = CrashState.getDefaultInstance()).hasCrashed
        // Writes only when the flag is set, so a clean start triggers no disk update.
        if (hasCrashed) {
            dataStore.updateWith { this.hasCrashed = false }
        }

        return hasCrashed
    }

    override suspend fun markCrashed() {
        dataStore.updateWith { this.hasCrashed = true }
    }
}
