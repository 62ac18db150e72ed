/*
 * Tests the trial reminder's opt-in screen and the WorkManager job it schedules, under Robolectric
 * with androidx.work instrumented. setUp starts the server and installs a WorkManager delegate
 * whose executors run every task on the calling thread; tearDown clears that delegate and stops
 * Koin and the server. reminders lists the jobs tagged with the worker's class name, and
 * reminderShown reads a posted notification by its id. The first test reaches the opt-in through a
 * trial purchase on the paywall; the other two open the opt-in directly and then accept or refuse
 * it.
 */
package com.dormevan.thirtydayfitness.ui.paywall.notificationreminder

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.analytics.Oracle
import app.billing.BillingWrapperImpl
import app.billing.MonopolyImpl
import app.billing.OracleSubscriptionManager
import app.billing.Subscriptions
import app.di.appSettingsFlow
import app.paywall.unlock.UnlockCondition
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.config.PaywallType
import com.dormevan.thirtydayfitness.logic.subscriptionreminder.SubscriptionReminderWorker
import com.dormevan.thirtydayfitness.ui.paywall.PayWallActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import stubs.billing.PlayStoreStandIn
import stubs.oracle.OracleStandIn
import java.time.Duration
import java.util.concurrent.Executor

/** The trial-ending reminder: its opt-in after a trial purchase, and the WorkManager job it schedules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class, instrumentedPackages = ["androidx.work"])
class TrialReminderTest {

    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private lateinit var server: OracleStandIn

    @Before
    fun setUp() {
        server = OracleStandIn(OracleStandIn.PORT).start()
        // A WorkManager of this test's application that runs its own tasks at once (what work-testing would set up);
        // Robolectric's application info names no process, so the default one is named here.
        val now = Executor { it.run() }
        // Using one direct executor for both work and internal tasks means an enqueue has finished
        // when the click that caused it returns, so reminders() can be checked at once.
        val config = Configuration.Builder().setExecutor(now).setTaskExecutor(now)
            .setDefaultProcessName(context.packageName).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, config, WorkManagerTaskExecutor(now), true))
    }

    @After
    fun tearDown() {
        // The delegate is static: left set, it would hand this test's WorkManager to the next test's application.
        WorkManagerImpl.setDelegate(null)
        stopKoin()
        server.stop()
    }

    /**
     * Up to 500 rounds, each giving 20 ms of looper time and 20 ms of real sleep for other
     * threads, then one last check that throws "timed out".
     */
    private fun await(condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        check(condition()) { "timed out" }
    }

    private fun reminders() = WorkManager.getInstance(context)
        .getWorkInfosByTag(SubscriptionReminderWorker::class.java.name).get()

    private fun reminderShown() = shadowOf(context.getSystemService(NotificationManager::class.java))
        .getNotification(19999)

    private fun optIn() = Robolectric.buildActivity(
        PaywallEnableReminderNotificationActivity::class.java,
        Intent(context, PaywallEnableReminderNotificationActivity::class.java)
    ).setup().get()

    @Test
    fun acceptingTheOptInAfterATrialPurchaseSchedulesTheReminder() {
        val sku = "com.dormevan.thirtydayfitness.1w_t10_1w"
        // The store lists the product and already holds a purchase under token-trial; the server
        // is told the same token and product, so both sides can match it.
        val store = PlayStoreStandIn().apply { addProduct(sku, "€9.99", "P1W", "P3D"); registerPurchase(sku, "token-trial") }
        server.registerPurchase("token-trial", sku)
        server.setSetting("paywall_type", "trial_info")
        val oracle: Oracle = KoinContextHandler.get().get()
        runBlocking { oracle.setup() }
        // A download already running when the setting changed is shared by later calls: download until it shows.
        await { runBlocking { oracle.downloadSettings(0, null) }; oracle.appSettingsFlow.value.paywallType == PaywallType.TRIAL_INFO }
        // The lambda reads monopoly when it is called, not when it is built, which lets the
        // subscription manager and MonopolyImpl refer to each other.
        lateinit var monopoly: MonopolyImpl
        monopoly = MonopolyImpl(context, BillingWrapperImpl(context) { _, listener -> store.setListener(listener) },
            oracle, null, repository = OracleSubscriptionManager(oracle) { monopoly })
        monopoly.connect()
        // override = true replaces the Subscriptions binding with this connected instance, so
        // screens that get it from Koin use the store set up above.
        loadKoinModules(module(override = true) { single<Subscriptions> { monopoly } })

        // start only records the intent; the next started activity is then built from it, so the
        // paywall gets the same extras.
        PayWallActivity.start(context, false, UnlockCondition.LOCKED_CHALLENGE, true)
        val paywall = Robolectric.buildActivity(PayWallActivity::class.java, shadowOf(context).nextStartedActivity)
            .setup().get()
        paywall.findViewById<View>(R.id.continue_btn).performClick()
        var opened: Intent? = null
        // opened keeps the first intent found, because nextStartedActivity removes each intent it
        // returns.
        await { opened = opened ?: shadowOf(context).nextStartedActivity; opened != null }
        assertTrue(paywall.isFinishing)
        assertEquals(PaywallEnableReminderNotificationActivity::class.java.name, opened!!.component?.className)

        val optIn = Robolectric.buildActivity(PaywallEnableReminderNotificationActivity::class.java, opened!!).setup().get()
        optIn.findViewById<View>(R.id.getNotification).performClick()

        assertTrue(optIn.isFinishing)
        // Exactly one reminder job, still waiting to run.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), reminders().map { it.state })
    }

    @Test
    fun theReminderIsPostedFiveDaysAfterTheOptIn() {
        optIn().findViewById<View>(R.id.getNotification).performClick()

        // One minute short of five days: nothing has been posted yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(5).minusMinutes(1))
        assertEquals(null, reminderShown())
        // The last minute completes the five days, and the job may then run on the direct executor
        // and post the notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        await { reminderShown() != null }

        val shown = shadowOf(reminderShown())
        assertEquals(context.getString(R.string.trial_info_notification_title), shown.contentTitle)
        assertEquals("default", reminderShown().channelId)
    }

    @Test
    fun refusingTheOptInSchedulesNothing() {
        val optIn = optIn()
        optIn.findViewById<View>(R.id.cancel).performClick()

        assertTrue(optIn.isFinishing)
        // Cancel finishes the screen without enqueuing, so the tag has no work at all.
        assertEquals(emptyList<WorkInfo>(), reminders())
    }
}
