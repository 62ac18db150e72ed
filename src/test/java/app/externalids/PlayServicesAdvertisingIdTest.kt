package app.externalids

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Without Play services (as under Robolectric) the device has no advertising id. */
@RunWith(RobolectricTestRunner::class)
class PlayServicesAdvertisingIdTest {

    @Test
    fun withoutPlayServicesThereIsNoAdvertisingId() {
        assertNull(runBlocking { PlayServicesAdvertisingId(RuntimeEnvironment.getApplication()).advertisingId() })
    }
}
