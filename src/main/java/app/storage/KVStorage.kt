package app.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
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

    /**
     * Booleans, numbers and strings are read as SharedPreferences stores them natively; any other
     * type is parsed from its JSON text, and unreadable JSON reads as null.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T> getValue(key: Key<T>): T? = getValue(key) {
        when (T::class) {
            Boolean::class -> sharedPrefs.getBoolean(key.name, false) as T
            Int::class -> sharedPrefs.getInt(key.name, 0) as T
            Long::class -> sharedPrefs.getLong(key.name, 0L) as T
            Float::class -> sharedPrefs.getFloat(key.name, 0f) as T
            String::class -> sharedPrefs.getString(key.name, "") as T
            else -> try {
                // A missing key gives an empty string, whose parse throws and yields null.
                sharedPrefs.getString(key.name, "")?.let { moshi.adapter(T::class.java).fromJson(it) }
            } catch (e: IOException) {
                null
            } catch (e: JsonDataException) {
                null
            }
        }
    }

    // An absent key gives null without reading; computeIfMissing reads the persisted value when the
    // cache has none, and only a non-null result is cached.
    @PublishedApi
    internal fun <T> getValue(key: Key<T>, computeIfMissing: () -> T?): T? = synchronized(this) {
        if (!contains(key)) return@synchronized null
        if (cacheEnabled) {
            @Suppress("UNCHECKED_CAST")
            val cached = cache[key] as T?
            if (cached != null) return@synchronized cached
        }
        val value = computeIfMissing()
        if (cacheEnabled && value != null) cache[key] = value
        value
    }

    /**
     * Booleans, numbers and strings are stored natively, anything else as JSON; a null value
     * removes the key.
     */
    inline fun <reified T> putValue(key: Key<T>, value: T?) {
        if (value == null) return remove(key)
        synchronized(this) {
            if (cacheEnabled) cache[key] = value
            sharedPrefs.edit().apply {
                when (value) {
                    is Boolean -> putBoolean(key.name, value)
                    is Int -> putInt(key.name, value)
                    is Long -> putLong(key.name, value)
                    is Float -> putFloat(key.name, value)
                    is String -> putString(key.name, value)
                    else -> putString(key.name, moshi.adapter(T::class.java).toJson(value))
                }
            }.apply()
            notifyFlow(key, value)
        }
    }

    /**
     * One flow per key while it is observed: it starts at the stored value, or at [default] when
     * there is none, and shows [default] again after a removal.
     */
    inline fun <reified T> observe(key: Key<T>, default: T? = null): StateFlow<T?> =
        observe(key, default) { getValue(key) }

    @PublishedApi
    internal fun <T> observe(key: Key<T>, default: T?, current: () -> T?): StateFlow<T?> =
        synchronized(this) {
            @Suppress("UNCHECKED_CAST")
            val existing = flows[key]?.flowWeakRef?.get() as MutableStateFlow<T?>?
            existing ?: MutableStateFlow(current() ?: default).also {
                flows[key] = _FlowWeakRefAndDefaultValue(WeakReference(it), default)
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
