/*
 * Robolectric tests of PayWallActivity and of its entry from MainActivity. They use the app's
 * Oracle from Koin, a MonopolyImpl wired to a PlayStoreStandIn store, and an OracleStandIn server.
 * setUp starts the server, downloads settings, connects billing and overrides the Koin
 * Subscriptions binding. Helpers pump the main looper while waiting, pick paywall intents from the
 * shadow application's queue and build the activity from them.
 */
package com.dormevan.thirtydayfitness.ui.paywall

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.analytics.Oracle
import app.analytics2.FirebaseEventLogger
import app.billing.BillingWrapperImpl
import app.billing.MonopolyImpl
import app.billing.OracleSubscriptionManager
import app.billing.Subscriptions
import app.paywall.unlock.UnlockCondition
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.main.MainActivity
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.billing.PlayStoreStandIn
import stubs.oracle.OracleStandIn
import java.time.Duration

/** The paywall as the app opens it, on the app's Koin graph, with the stand-in Play Store and backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class PayWallTest {

    /**
     * The product id the tests give to the store and the server; the paywall's price and purchase
     * follow from it.
     */
    private val sku = "com.dormevan.thirtydayfitness.1w_t10_1w"
    private val context get() = RuntimeEnvironment.getApplication()
    private val store = PlayStoreStandIn()
    private lateinit var server: OracleStandIn
    private lateinit var oracle: Oracle
    private lateinit var subscriptions: Subscriptions

    @Before
    fun setUp() {
        server = OracleStandIn(OracleStandIn.PORT).start()
        // Oracle is taken from the Koin graph that TDFApplication started.
        oracle = KoinContextHandler.get().get()
        // setup completes before downloadSettings, and both finish before billing is built.
        runBlocking { oracle.setup(); oracle.downloadSettings(0, null) }
        // The app's billing (MonopolyImpl, as RamenDefinition builds it) on the stand-in store instead of Play's client.
        lateinit var monopoly: MonopolyImpl
        monopoly = MonopolyImpl(context, BillingWrapperImpl(context) { _, listener -> store.setListener(listener) },
            oracle, FirebaseEventLogger(context), repository = OracleSubscriptionManager(oracle) { monopoly })
        subscriptions = monopoly.also { it.connect() }
        // override = true replaces the app's Subscriptions binding, so screens that resolve it
        // from Koin get this instance.
        loadKoinModules(module(override = true) { single<Subscriptions> { monopoly } })
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /** Runs the main looper (and its clock) until [condition] holds, for at most [rounds] rounds of 20 ms. */
    private fun idleUntil(rounds: Int, condition: () -> Boolean): Boolean {
        // Each round checks, then advances 20 ms of looper time and sleeps 20 ms of real time for
        // background threads. For example, 750 rounds is roughly 15 seconds.
        repeat(rounds) {
            if (condition()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // One last check runs after the final round.
        return condition()
    }

    /**
     * check throws IllegalStateException with "timed out" when the condition never holds.
     */
    private fun await(condition: () -> Boolean) = check(idleUntil(750, condition)) { "timed out" }

    /**
     * generateSequence stops at the first null, so this drains started intents until it reaches a
     * PayWallActivity one or empties the queue. Other intents read on the way are discarded.
     */
    private fun startedPaywall(): Intent? = generateSequence { shadowOf(context).nextStartedActivity }
        .firstOrNull { it.component?.className == PayWallActivity::class.java.name }

    /** Opens the paywall as a locked challenge does. */
    private fun openPaywall(): PayWallActivity {
        // The intent that start queues is picked up again, and the activity is built from it and
        // taken through setup.
        PayWallActivity.start(context, subscriptions.isConnected(), UnlockCondition.LOCKED_CHALLENGE, true)
        return Robolectric.buildActivity(PayWallActivity::class.java, startedPaywall()).setup().get()
    }

    private fun PayWallActivity.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun homeEntryOpensThePaywallOnceUnderSoftAndEveryTimeUnderHardMonetisation() {
        // The first MainActivity opens the paywall under the default settings. A second one opens
        // none within 50 rounds.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        await { startedPaywall() != null }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertFalse(idleUntil(50) { startedPaywall() != null })

        // After hard_paywall is downloaded, a new MainActivity opens the paywall again.
        server.setSetting("monetisation_type", "hard_paywall")
        runBlocking { oracle.downloadSettings(0, null) }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        await { startedPaywall() != null }
    }

    @Test
    fun thePaywallShowsThePriceFromTheProductDetails() {
        // A weekly price with a three-day trial; the label combines the two.
        store.addProduct(sku, "€9.99", "P1W", "P3D")
        val paywall = openPaywall()

        await { paywall.findViewById<TextView>(R.id.priceLabel).text.isNotEmpty() }
        assertEquals("3 days free, then €9.99/week", paywall.findViewById<TextView>(R.id.priceLabel).text.toString())
    }

    @Test
    fun continueWithoutPaymentEndsUnpaidOnTheUponCancellingPage() {
        store.addProduct(sku, "€9.99", "P1W")
        val paywall = openPaywall()

        paywall.tap(R.id.continue_btn)

        // back_paywall appearing means the upon-cancelling page is shown; the activity stays open.
        await { paywall.findViewById<View>(R.id.back_paywall) != null }
        assertFalse(paywall.isFinishing)
        assertFalse(subscriptions.isConnected())
    }

    @Test
    fun continueWithAPaidPurchaseOpensPremium() {
        store.addProduct(sku, "€9.99", "P1W")
        store.registerPurchase(sku, "token-paid")
        // Both the store and the server know the token, so verification succeeds and the purchase
        // is acknowledged.
        server.registerPurchase("token-paid", sku)
        // Events logged before the purchase are counted so that only new ones are compared.
        val logged = Firebase.analytics.logged.size
        val paywall = openPaywall()

        paywall.tap(R.id.continue_btn)

        await { paywall.isFinishing }
        assertTrue(subscriptions.isConnected())
        assertTrue(runBlocking { subscriptions.purchaseUpdates().first() })
        assertEquals(listOf("token-paid"), store.acknowledgedTokens())
        // With a connected subscription, start queues no paywall.
        PayWallActivity.start(context, subscriptions.isConnected(), UnlockCondition.LOCKED_CHALLENGE, true)
        assertNull(startedPaywall())
        await { Firebase.analytics.logged.drop(logged).map { it.first } == listOf("subscription_started") }
    }

    @Test
    fun restoreOpensPremiumOnceTheServerKnowsThePurchase() {
        store.addProduct(sku, "€9.99", "P1W")
        store.registerPurchase(sku, "token-late")
        openPaywall().tap(R.id.continue_btn)
        // Waits until the verify request reaches a server that does not know the token yet.
        await { server.requests().contains("POST v1/purchases/verify") }
        assertFalse(subscriptions.isConnected())

        // The server learns the purchase once the paywall stands open, so only Restore can find it.
        val paywall = openPaywall()
        // The token is registered only after the first attempt, so only restore's verification can
        // find it.
        server.registerPurchase("token-late", sku)
        paywall.tap(R.id.restore_purchase)

        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(R.string.restore_premium_account), ShadowToast.getTextOfLatestToast())
        assertTrue(paywall.isFinishing)
        // The server now lists the SKU as owned.
        assertEquals(listOf(sku), server.ownedSkus())
        assertTrue(subscriptions.isConnected())
    }

    @Test
    fun aProductTheStoreCannotSellShowsTheError() {
        // No product was added to the store, so continue has nothing to buy.
        val paywall = openPaywall()

        paywall.tap(R.id.continue_btn)

        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast())
        assertFalse(paywall.isFinishing)
        // Idling lets the loading dialog's removal run before the test checks that it is gone.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(paywall.supportFragmentManager.findFragmentByTag("loading_dialog"))
    }
}
