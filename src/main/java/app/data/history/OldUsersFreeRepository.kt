/*
 * Persists one FreeUser value in an unencrypted key-value store named oldUserFree. Each read and
 * write runs inside withContext on the dispatcher that the provider supplies.
 */
package app.data.history

import android.content.Context
import app.di.KoinModules
import app.args.DispatcherProvider
import app.storage.KVStorage
import kotlinx.coroutines.withContext

internal class OldUsersFreeRepository(
    context: Context,
    val storage: KVStorage = KVStorage(name = "oldUserFree", context = context, encrypted = false, moshi = KoinModules.moshi),
    private val dispatcher: DispatcherProvider
) {
    private val freeUserKey = KVStorage.Key<FreeUser>(name = "freeUserKey")

    suspend fun getFreeUserFlag(): FreeUser = withContext(dispatcher.dispatcher()) {
        // A missing entry reads as UNKNOWN, so the first call reports an undecided user.
        storage.getValue(freeUserKey) ?: FreeUser.UNKNOWN
    }

    suspend fun saveFreeUserFlag(state: FreeUser) {
        withContext(dispatcher.dispatcher()) { storage.putValue(freeUserKey, state) }
    }
}
