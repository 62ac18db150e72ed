/*
 * Runs MonopolyImpl, wired as the app wires it, against an OracleStandIn server and a
 * PlayStoreStandIn store. Before each test, setUp builds an OracleImpl and downloads settings.
 * monopoly() then joins a billing wrapper, that client and an OracleSubscriptionManager, and
 * connects. The tests cover purchases the server does not verify or the store does not charge,
 * products the store does not list, restores with and without a Play Store, and a local premium
 * override.
 */
package app.billing

import android.app.Activity
import app.analytics.Oracle
import app.analytics.OracleConfig
import app.analytics.RestoreEventSource
import app.externalids.NoAdvertisingId
import app.install.info.InstallDataSource
import app.install.info.InstallInfo
import app.log.ActivityLog
import app.network2.InterceptorProvider
import com.dormevan.oracle.OracleImpl
import com.dormevan.thirtydayfitness.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.Cache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.billing.PlayStoreStandIn
import stubs.oracle.OracleStandIn
import java.lang.reflect.Proxy
import java.util.Date

/** Purchases and restores through MonopolyImpl, against the stand-in Play Store and backend. */
@RunWith(RobolectricTestRunner::class)
class MonopolyTest {

    private val sku = "com.dormevan.thirtydayfitness.1w_t10_1w"
    private lateinit var server: OracleStandIn
    private lateinit var oracle: OracleImpl
    /**
     * There is one store per test instance, so products and purchases registered on it are seen by
     * every MonopolyImpl the test builds.
     */
    private val store = PlayStoreStandIn()

    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Each read builds a new Activity through Robolectric, so each startPurchase call gets its own
     * host.
     */
    private val activity: Activity get() = Robolectric.buildActivity(Activity::class.java).get()

    @Before
    fun setUp() {
        server = OracleStandIn(OracleStandIn.PORT).start()
        val config = object : OracleConfig {
            override val concierge = ActivityLog(context, NoAdvertisingId)
            override val cache: Cache? = null
            override val apiKey: String = context.getString(R.string.oracle_base_url)
            override val isEnabled = true
            override val bspIdProvider: () -> String = { "test" }
            override val environment = Oracle.Environment.DEVELOPMENT
            override val moshi = app.json.moshi
            override val interceptorProvider: InterceptorProvider? = null
            override val settingsObserver: RestoreEventSource? = null
        }
        // Every method of the proxied InstallDataSource returns the same InstallInfo dated at the
        // epoch.
        val install = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(InstallDataSource::class.java)) { _, _, _ ->
            InstallInfo(Date(0), Date(0), isOldUser = false)
        } as InstallDataSource
        oracle = OracleImpl(context, config, install)
        // Settings are downloaded here, so the client already holds the server's state before any
        // test builds MonopolyImpl.
        runBlocking {
            oracle.setup()
            oracle.downloadSettings(0, null)
        }
    }

    @After
    fun tearDown() = server.stop()

    /** MonopolyImpl as the app joins it, on [wrapper] (the stand-in store unless a test gives Play's client). */
    private fun monopoly(wrapper: Monopoly = BillingWrapperImpl(context) { _, listener -> store.setListener(listener) }): MonopolyImpl {
        // lateinit lets the subscription manager's lambda return the MonopolyImpl being built. If
        // the lambda runs before the assignment finishes, it throws.
        lateinit var monopoly: MonopolyImpl
        monopoly = MonopolyImpl(context, wrapper, oracle, null, repository = OracleSubscriptionManager(oracle) { monopoly })
        // connect() is called before the instance is returned, so tests never call it themselves.
        return monopoly.also { it.connect() }
    }

    private fun MonopolyImpl.awaitResult() = runBlocking {
        // UNDEFINED is skipped as the starting value and the first other result is returned. A
        // result that never arrives fails the test after 10 seconds.
        withTimeout(10_000) { purchaseResults().first { it != PurchaseResult.UNDEFINED } }
    }

    @Test
    fun aPurchaseTheServerDoesNotVerifyEndsUnpaid() = runBlocking {
        store.addProduct(sku, "€9.99", "P1W")
        // The store hands back a purchase whose token the server was never given, so verification
        // fails and nothing is owned.
        store.registerPurchase(sku, "token-unknown-to-server")
        val monopoly = monopoly()

        assertTrue(monopoly.startPurchase(activity, sku))
        monopoly.awaitResult()

        assertFalse(monopoly.isConnected())
        assertFalse(monopoly.purchaseUpdates().first())
        assertTrue(server.ownedSkus().isEmpty())
    }

    @Test
    fun aPurchaseTheStoreTakesNoPaymentForEndsUnpaid() = runBlocking {
        store.addProduct(sku, "€9.99", "P1W")
        val monopoly = monopoly()

        // No purchase is registered, so the store's flow ends without payment. It reports
        // USER_CANCELLED, and no verify request is ever sent.
        assertTrue(monopoly.startPurchase(activity, sku))

        assertEquals(PurchaseResult.USER_CANCELLED, monopoly.awaitResult())
        assertFalse(monopoly.isConnected())
        assertFalse(server.requests().contains("POST v1/purchases/verify"))
    }

    @Test
    fun aProductTheStoreDoesNotListCannotBeBought() = runBlocking {
        val monopoly = monopoly()

        // No product was added to the store, so its details are null and the purchase is refused
        // before any flow starts.
        assertNull(monopoly.fetchProductDetails(sku))
        assertFalse(monopoly.startPurchase(activity, sku))
        assertFalse(monopoly.isConnected())
    }

    @Test
    fun restoreWithNothingBoughtHasNothingToRestore() = runBlocking {
        // Even with nothing bought, the restore asks the server to verify, and the answer is that
        // there is nothing to restore.
        assertEquals(RestoreResult.NOTHING_TO_RESTORE, monopoly().fetchOracleState())
        assertTrue(server.requests().contains("POST v1/purchases/verify"))
    }

    @Test
    fun withoutAPlayStoreTheConnectionFails() = runBlocking {
        // Play's own billing client: this machine has no Play Store to bind to.
        val monopoly = monopoly(BillingWrapperImpl(context))

        assertEquals(RestoreResult.CONNECTION_ERROR, monopoly.fetchOracleState())
        assertFalse(monopoly.startPurchase(activity, sku))
        assertFalse(server.requests().contains("POST v1/purchases/verify"))
    }

    @Test
    fun premiumFollowsTheServerUnlessSetLocally() = runBlocking {
        server.setSetting("premium_enabled", true)
        oracle.downloadSettings(0, null)
        val monopoly = monopoly()
        // With premium_enabled on the server and no local value, isConnected is true.
        assertTrue(monopoly.isConnected())

        // setPremium(false) overrides the server's value. setPremium(null) then clears the
        // override, so the server's premium_enabled applies again.
        monopoly.setPremium(false)
        assertFalse(monopoly.isConnected())
        assertFalse(monopoly.purchaseUpdates().first())

        monopoly.setPremium(null)
        assertTrue(monopoly.isConnected())
    }
}
