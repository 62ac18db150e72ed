/*
 * Builds separate KVStorage instances over the same unencrypted "user_data" file. It checks three
 * things: writes persist across instances, an observed key follows puts and removals, and a stored
 * value that cannot be parsed is treated as absent.
 */
package app.storage

import app.json.moshi
import com.dormevan.thirtydayfitness.config.MonetisationType
import com.dormevan.thirtydayfitness.config.TDFSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's key-value store over SharedPreferences, which the plan, meal-plan and user stores rest on. */
@RunWith(RobolectricTestRunner::class)
class KVStorageTest {

    /**
     * Each call makes a new instance on the same file, so reads through it come from storage
     * rather than from the writer.
     */
    private fun storage() = KVStorage("user_data", RuntimeEnvironment.getApplication(), encrypted = false, moshi = moshi)

    @Test
    fun valuesOutliveTheInstanceAndObserversFollowWritesAndRemoval() {
        val count = KVStorage.Key<Int>("count")
        val settings = KVStorage.Key<TDFSettings>("settings")
        val writer = storage()
        // observe returns a flow whose value follows the key, showing the default -1 whenever the
        // key is absent.
        val flow = writer.observe(count, default = -1)
        writer.putValue(count, 3)
        writer.putValue(settings, TDFSettings(monetisationType = MonetisationType.HARD_PAYWALL))
        assertEquals(3, flow.value)

        val reader = storage()
        assertEquals(3, reader.getValue(count))
        // Objects such as TDFSettings are written through moshi and parsed again on read.
        assertEquals(MonetisationType.HARD_PAYWALL, reader.getValue(settings)!!.monetisationType)

        writer.remove(count)
        assertEquals(-1, flow.value)
        assertNull(storage().getValue(count))
    }

    @Test
    fun aStoredValueThatNoLongerParsesReadsAsMissing() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).edit()
            .putString("settings", "{not json").commit()

        assertNull(storage().getValue(KVStorage.Key<TDFSettings>("settings")))
    }
}
