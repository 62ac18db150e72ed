/*
 * Holds a key-value store named email_collection and the key for its one Boolean flag.
 * IsEmailCollectionShownQuery reads that flag through store.value, and MarkEmailCollectionShown
 * sets it to true.
 */
package app.data.sync

import android.content.Context
import app.args.DispatcherProvider
import app.di.KoinModules
import app.storage.KVStorage

class EmailCollectionStore(
    private val context: Context,
    @Suppress("MemberVisibilityCanBePrivate")
    internal val dispatcherProvider: DispatcherProvider,
) {
    /**
     * lazy builds KVStorage only on the first store.value read, so creating this class does no
     * storage work.
     */
    internal val store = lazy {
        KVStorage(
            name = "email_collection",
            context = context,
            false,
            false,
            moshi = KoinModules.moshi,
        )
    }

    internal companion object {
        val shownKey = KVStorage.Key<Boolean>("emailCollectionShownKey")
    }
}
