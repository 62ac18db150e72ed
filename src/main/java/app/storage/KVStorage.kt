package app.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.squareup.moshi.Moshi
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * Values are cached in memory by Key and mirrored to SharedPreferences under Key.name; observers
 * get StateFlows held only weakly.
 */
class KVStorage(
        name: String,
        context: Context,
        @PublishedApi internal val cacheEnabled: Boolean = true,
        encrypted: Boolean,
        @PublishedApi internal val moshi: Moshi,
        _sharedPrefs: SharedPreferences = if (encrypted) {
            // The master key is built without a key scheme, so the encrypted variant always fails here.
            context.applicationContext
            throw IllegalArgumentException("build() called before setKeyGenParameterSpec or setKeyScheme.")
        } else {
            // The unencrypted store is opened by name in private mode, so only this app can read
            // it.
            context.getSharedPreferences(name, Context.MODE_PRIVATE)
        },
        _cache: MutableMap<Key<*>, Any?> = LinkedHashMap()) {

    @PublishedApi
    internal val sharedPrefs: SharedPreferences = _sharedPrefs

    @PublishedApi
    internal val cache: MutableMap<Key<*>, Any?> = _cache
    // Flows are kept through weak references so an unobserved flow can be collected; stale entries
    // are dropped on the next notify.
    private val flows: MutableMap<Key<*>, _FlowWeakRefAndDefaultValue> = LinkedHashMap()

    data class Key<T>(val name: String)

    // A null value publishes the flow's default instead, so removal resets observers rather than
    // emitting null.
    @PublishedApi
    internal fun <T> notifyFlow(key: Key<T>, value: T?) {
        val flowWithDefault = flows[key] ?: return
        val flow = flowWithDefault.flowWeakRef.get()
        val defaultValue = flowWithDefault.defaultValue
        @Suppress("UNCHECKED_CAST")
        if (flow != null) (flow as MutableStateFlow<Any?>).value = value ?: defaultValue
        else {
            // The flow was collected, so the entry is pruned here rather than on a timer.
            flows.remove(key)
        }
    }

    fun <T> contains(key: Key<T>): Boolean {
        // A key counts as present if it is either cached or persisted, so a cached-only value
        // reports true.
        return synchronized(this) { return@synchronized key in cache || key.name in sharedPrefs }
    }

    fun <T> remove(key: Key<T>) {
        // The cache, the preferences and the flow are updated under one lock, so readers never see
        // them disagree.
        synchronized(this) {
            cache -= key
            sharedPrefs.edit { remove(key.name) }
            notifyFlow(key, null)
        }
    }

    // Reading all preferences can touch disk, so it runs on the given dispatcher, IO by default.
    suspend fun getAll(dispatcher: CoroutineContext = Dispatchers.IO): Map<String, *> =
        withContext(dispatcher) { sharedPrefs.all }

}
