/*
 * Owns the key-value storage that keeps the last seen experiment values, with caching and
 * encryption off.
 */
package app.experiments.segments

import android.content.Context
import app.json.moshi
import app.storage.KVStorage

public class ExperimentsStore(context: Context) {
    internal companion object {
        /**
         * Its name is also the raw preferences key that CachedExperimentsReader reads as a
         * fallback.
         */
        val experimentsKey = KVStorage.Key<Map<String, Double>>(
            name = "experiments"
        )
    }

    internal val storage: KVStorage = KVStorage(
        name = "PICO_EXPERIMENTS_MANAGER",
        context = context,
        cacheEnabled = false, encrypted = false,
        moshi = moshi
    )
}
