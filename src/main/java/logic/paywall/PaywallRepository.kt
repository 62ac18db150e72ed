/*
 * Remembers whether the standard paywall has been opened, as one Boolean in a key-value store
 * named paywall with caching and encryption turned off.
 */
package logic.paywall

import android.content.Context
import app.args.DispatcherProvider
import app.di.KoinModules
import app.storage.KVStorage
import kotlinx.coroutines.withContext

class PaywallRepository(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider
) {
    /**
     * The store is built on the first read of value; both methods below make that read inside
     * withContext.
     */
    val storage: Lazy<KVStorage> = lazy {
        KVStorage(name = "paywall", context = context, cacheEnabled = false, encrypted = false, moshi = KoinModules.moshi)
    }

    suspend fun isStandardPaywallAlreadyShown(): Boolean = withContext(dispatcherProvider.dispatcher()) {
        // An absent key means the paywall was never opened.
        storage.value.getValue(shownKey) ?: false
    }

    suspend fun standardPaywallOpened() {
        withContext(dispatcherProvider.dispatcher()) { storage.value.putValue(shownKey, true) }
    }

    private companion object {
        val shownKey: KVStorage.Key<Boolean> = KVStorage.Key(name = "standardPaywallShownKey")
    }
}
