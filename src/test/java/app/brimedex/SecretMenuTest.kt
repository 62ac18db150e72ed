/*
 * Starts the full TDFApplication from its launcher under Robolectric, with an OracleStandIn server
 * on a fixed port. It opens the secret menu by holding fingers on an invisible overlay of the
 * setup screen. The menu is a BrimeDexActivity whose AlertDialog rows are read and clicked by
 * label. Items that start further screens are built by the test from the intents Robolectric
 * recorded. An unflagged user needs four fingers for two seconds, a flagged user two fingers for
 * one second, and flagged users see extra rows.
 */
package app.brimedex

import android.app.Activity
import android.app.AlarmManager
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.analytics.Oracle
import app.ui.setup.SetupViewModel
import app.user.repository.UserInfoRepository
import com.dormevan.brimedex.ui.BrimeDexActivity
import com.dormevan.brimedex.ui.items.exit.ExitActivity
import com.dormevan.ramen.brimedex.ui.experiments.ExperimentsActivity
import com.dormevan.ramen.brimedex.ui.ids.IDsActivity
import com.dormevan.ramen.brimedex.ui.redeemgiftcode.RedeemGiftCodeActivity
import com.dormevan.ramen.brimedex.ui.setsegment.SetSegmentActivity
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.setup.SetupActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.oracle.OracleStandIn
import java.time.Duration

/** The secret menu of the started app, opened by its hold gesture, its items run against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class SecretMenuTest {

    /**
     * The server starts when the test instance is built, so it is up before each test launches the
     * app.
     */
    private val server = OracleStandIn(OracleStandIn.PORT).start()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    @Test
    fun theHoldOpensTheMenuWhereAGiftCodeIsRefusedOrRedeemedAndTheCustomerSeesThePrivateItems() {
        server.registerCode("gift", "G-1", "premium", false)
        val setup = start()

        // For a user the server does not flag, two fingers for one second and four fingers for 1.5
        // seconds open nothing; only four fingers for two seconds do.
        assertNull(hold(setup, 2, 1000))
        assertNull(hold(setup, 4, 1500))
        val menu = hold(setup, 4, 2000)!!
        assertEquals(listOf("🆔 IDs", "✉️ Privacy request", "📱 App info", "📱 Device info", "🎁 Redeem gift code"), menu.rows())

        // G-2 was never registered on the server, so redemption fails and the matching error text
        // appears as a toast.
        redeem(menu, "G-2")
        assertEquals(app.getString(R.string.redeem_gift_code_error_820), ShadowToast.getTextOfLatestToast())
        redeem(hold(setup, 4, 2000)!!, "G-1")
        assertEquals(listOf("premium"), server.ownedSkus())

        // The backend now flags the user: two fingers for a second open the menu, which lists the private and staff items too.
        server.flagCustomer()
        // Settings are downloaded again through the app's own Oracle from Koin, so the new flag
        // reaches the running app without a restart.
        runBlocking { KoinContextHandler.get().get<Oracle>().downloadSettings(0, null) }
        val rows = hold(setup, 2, 1000)!!.rows()
        assertTrue(rows.containsAll(listOf("🧽 Clear ToS history", "💸 Toggle force isPremium", "🦘 Skip onboarding", "✅ Complete challenge")))
    }

    @Test
    fun theIdsItemListsTheIdsAndCopiesThemAll() {
        val menu = hold(start(), 4, 2000)!!
        menu.click("🆔 IDs")
        // Robolectric only records started activities, so the IDs screen is built from its
        // recorded intent.
        Robolectric.buildActivity(IDsActivity::class.java, started(IDsActivity::class.java)).setup()
        // The IDs screen shows its own dialog. Waiting until it replaces the menu as the latest
        // dialog keeps the test from reading the menu's rows.
        await { latest() !== menu }
        val ids = latest().rows()
        assertTrue(ids.isNotEmpty())

        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets any work queued by the click finish before the clipboard is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        // The clipboard must hold every listed id in list order, joined by a comma and a space.
        assertEquals(ids.joinToString(", "), clipboard.toString())
    }

    @Test
    fun aFlaggedUserForcesAnExperimentSegmentAndTheAppQuits() {
        server.addExperiment("paywall_test", "control", "variant")
        val setup = startFlagged()
        val oracle = KoinContextHandler.get().get<Oracle>()

        val menu = hold(setup, 2, 1000)!!
        menu.click("🔮 Set Experiment Segment")
        Robolectric.buildActivity(SetSegmentActivity::class.java, started(SetSegmentActivity::class.java)).setup()
        await { latest() !== menu }
        latest().click("paywall_test")
        val segments = latest()
        val dropDown = segments.findViewById<AutoCompleteTextView>(R.id.dropDownList)!!
        // Item position 1 is chosen, and the flags checked at the end must hold that same value,
        // 1, for paywall_test.
        dropDown.onItemClickListener.onItemClick(null, null, 1, 1)
        segments.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        var exit: Intent? = null
        // exit keeps the first matching intent, because started() consumes recorded intents and a
        // later call would not see it again.
        await { exit = exit ?: started(ExitActivity::class.java); exit != null }
        assertEquals("Experiment segments changed.", ShadowToast.getTextOfLatestToast())
        // setup runs again before the flags are read, so currentSettings reflects the server's
        // state after the change.
        runBlocking { oracle.setup() }
        assertEquals(mapOf("paywall_test" to 1), oracle.currentSettings.flags)
    }

    @Test
    fun theStaffItemSkipsOnboardingAndTheSetupRestartsOnTheMainScreen() {
        val setup = startFlagged()
        val koin = KoinContextHandler.get()

        hold(setup, 2, 1000)!!.click("🦘 Skip onboarding")

        var restart: Intent? = null
        await { restart = restart ?: started(SetupActivity::class.java); restart != null }
        assertEquals("Skipped Name", runBlocking { koin.get<UserInfoRepository>().userInfoDao.get()!!.name })
        // The restarted setup is built from the kept intent and must route to MAIN.
        val again = Robolectric.buildActivity(SetupActivity::class.java, restart).setup().get()
        val destination = again.getViewModel<SetupViewModel>().destinationEvent
        await { destination.value != null }
        assertEquals(SetupViewModel.Destination.MAIN, destination.value!!.peekContent())
    }

    @Test
    fun aFlaggedUserReadsTheExperimentsAndClearsTheTermsHistory() {
        server.addExperiment("paywall_test", "control", "variant")
        val setup = startFlagged()

        hold(setup, 2, 1000)!!.click("📊 Experiments")
        Robolectric.buildActivity(ExperimentsActivity::class.java, started(ExperimentsActivity::class.java)).setup()
        // Waits until the experiments list has loaded one row: the single experiment registered on
        // the server.
        await { latest().listView?.adapter?.count == 1 }
        assertEquals(listOf("paywall_test: Not segmented"), latest().rows())

        hold(setup, 2, 1000)!!.click("🧽 Clear ToS history")
        // Both the cleared ToS record on the server and the success toast are awaited, since
        // neither is in place right after the click.
        await { server.acceptedTosVersion() == null }
        await { ShadowToast.getTextOfLatestToast() == "Success." }
    }

    @Test
    fun theStaffItemSchedulesTheSmartReminderCheckSecondsFromNow() {
        val menu = hold(startFlagged(), 2, 1000)!!
        val now = System.currentTimeMillis()
        // now is taken before the click, so the alarm's delay can be measured from it.
        menu.click("📮 Schedule smart reminder in 5 seconds")

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // Any alarm between 1 and 10 seconds after now passes, which leaves room around the five
        // seconds the item names.
        assertTrue(alarms.any { it.triggerAtTime - now in 1_000..10_000 })
    }

    /** Starts the app for a user the backend flags. */
    private fun startFlagged(): Activity {
        // The flag is set on the server before the launch, so the first settings the app loads
        // already carry it.
        server.flagCustomer()
        return start()
    }

    /** Starts the app from its launcher and waits until the setup has routed. */
    private fun start(): Activity {
        val setup = AppStartTest.launch()
        val destination = setup.getViewModel<SetupViewModel>().destinationEvent
        // Returning only after the setup has chosen a destination means the app's first routing is
        // done before any touch is sent.
        await { destination.value != null }
        return setup
    }

    /**
     * If the condition is not met within the 30 seconds given to idleUntil, the test fails with
     * "timed out".
     */
    private fun await(condition: () -> Boolean) = check(AppStartTest.idleUntil(30_000, condition)) { "timed out" }

    /** The next started activity of [type], skipping the others started before it. */
    private fun started(type: Class<out Activity>) = generateSequence { shadowOf(app).nextStartedActivity }
        .firstOrNull { it.component?.className == type.name }

    private fun latest() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Holds [fingers] on the overlay of [activity] for [millis]; the menu it opened, if it did. */
    private fun hold(activity: Activity, fingers: Int, millis: Long): AlertDialog? {
        val overlay = activity.findViewById<View>(R.id.secret_menu_invisible_overlay)
        // The hold is one ACTION_DOWN, then an ACTION_POINTER_DOWN with the full finger count,
        // then the main looper advanced by millis, then ACTION_UP.
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1))
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, fingers))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1))
        // A null here means no BrimeDexActivity intent was recorded, so the hold did not open the
        // menu.
        val menu = started(BrimeDexActivity::class.java) ?: return null
        Robolectric.buildActivity(BrimeDexActivity::class.java, menu).setup()
        return latest()
    }

    /**
     * Each event gives every pointer its index as id and zeroed coordinates; only the action and
     * the pointer count vary.
     */
    private fun touch(action: Int, fingers: Int) = MotionEvent.obtain(
        0, 0, action, fingers,
        Array(fingers) { MotionEvent.PointerProperties().apply { id = it } },
        Array(fingers) { MotionEvent.PointerCoords() }, 0, 0, 1f, 1f, 0, 0, 0, 0
    )

    private fun AlertDialog.rows() = listView.adapter.let { rows -> (0 until rows.count).map { rows.getItem(it).toString() } }

    private fun AlertDialog.click(row: String) {
        val position = rows().indexOf(row)
        // The row view is built from the adapter, so the item-click listener receives a view for
        // that position.
        listView.performItemClick(listView.adapter.getView(position, null, listView), position, position.toLong())
    }

    /** Redeems [code] through the menu's gift-code screen, which closes when the backend has answered. */
    private fun redeem(menu: AlertDialog, code: String) {
        menu.click("🎁 Redeem gift code")
        // The gift-code screen is built from its recorded intent, and its dialog then becomes the
        // latest one.
        val screen = Robolectric.buildActivity(RedeemGiftCodeActivity::class.java, started(RedeemGiftCodeActivity::class.java)).setup().get()
        val dialog = latest()
        dialog.findViewById<EditText>(R.id.editText)!!.setText(code)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await { screen.isFinishing }
    }
}
