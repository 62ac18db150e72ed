/*
 * Runs a tracked event through the whole pico pipeline. The analytics client from Trackers writes
 * into the PicoDatabase, its uploader posts stored events to the OracleStandIn server, and sent
 * events leave the table. The test reads the table through PicoEventRepositoryImpl on the same
 * database and polls both the store and the server until the expected state appears. setUp starts
 * the server before the client exists; tearDown stops it and closes the database.
 */
package app.pico

import app.core.Trackers
import app.data.event.repository.PicoEventRepositoryImpl
import app.data.event.storage.PicoDatabase
import app.extensions.trackEvent
import app.result.Outcome
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.oracle.OracleStandIn

/** Pico events: tracked, stored in pico_events, uploaded by the polling uploader to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PicoUploadTest {

    private lateinit var server: OracleStandIn
    private lateinit var database: PicoDatabase
    private lateinit var store: PicoEventRepositoryImpl
    private lateinit var analytics: AnalyticsClient

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = OracleStandIn(OracleStandIn.PORT).start()
        database = PicoDatabase.create(context)
        store = PicoEventRepositoryImpl(database.picoEventDao())
        analytics = Trackers.analyticsClient(context, database)
    }

    @After
    fun tearDown() {
        server.stop()
        database.close()
    }

    /**
     * Polls every 20 ms for up to 10 seconds. Once the deadline passes with the condition still
     * false, it throws IllegalStateException.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /**
     * loadEvents has to succeed; an error fails the cast.
     */
    private fun stored() = runBlocking { (store.loadEvents() as Outcome.Success).value }

    @Test
    fun aTrackedEventIsUploadedWithTheBackendsFieldsAndLeavesTheStore() {
        analytics.trackEvent("workout_explored", mapOf("workout_identifier" to "w1", "challenge_day" to 3, "warmup_identifier" to null))

        waitUntil { server.uploadedEvents().isNotEmpty() && stored().isEmpty() }

        val event = server.uploadedEvents().single() as Map<*, *>
        assertEquals("workout_explored", event["type"])
        assertEquals(context.packageName, event["app"])
        assertTrue(event["id"] is String && event["timestamp"] is Double && event["request_timestamp"] is Double)
        // The uploaded JSON is read back with numbers as Double, so challenge_day 3 arrives as
        // 3.0. The null entry is sent as a JSON null rather than dropped.
        assertEquals(mapOf("workout_identifier" to "w1", "challenge_day" to 3.0, "warmup_identifier" to null), event["data"])
        val info = (event["user"] as Map<*, *>)["info"] as Map<*, *>
        assertEquals("en_US", info["locale"])
        // The locale and timezone come from the test environment's defaults, en_US and UTC with no
        // offset.
        assertEquals(mapOf("seconds" to 0.0, "name" to "UTC", "daylight_saving" to false), info["timezone"])
        // The single event went out in exactly one request.
        assertEquals(listOf("POST v1/events"), server.requests())
    }

    @Test
    fun aServerErrorKeepsTheEventsForTheNextTry() {
        // Only the next request gets a 500; the retry after it is answered normally.
        server.failNext(500)

        analytics.trackEvent("workout_explored", mapOf("workout_identifier" to "w1"))

        waitUntil { server.requests().isNotEmpty() }
        // After the failed request the event is still in the table.
        assertEquals(listOf("workout_explored"), stored().map { it.type })
        assertTrue(server.uploadedEvents().isEmpty())

        waitUntil { server.uploadedEvents().isNotEmpty() && stored().isEmpty() }
        // There are two POSTs: the failed one and the retry that delivered the event.
        assertEquals(listOf("POST v1/events", "POST v1/events"), server.requests())
    }
}
