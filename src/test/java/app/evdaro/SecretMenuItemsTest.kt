package app.evdaro

import androidx.appcompat.app.AlertDialog
import app.analytics.Oracle
import app.analytics.OracleConfig
import app.billing.Subscriptions
import app.evsatia.BrimeDexConfig
import app.evsatia.MenuItem2
import app.externalids.NoAdvertisingId
import app.install.info.InstallDataSource
import app.install.info.InstallInfo
import app.legal.oracle.LegalModule
import app.log.ActivityLog
import app.support.CustomerSupportService
import com.dormevan.brimedex.ui.BrimeDexActivity
import com.dormevan.oracle.OracleImpl
import com.dormevan.oracle.api.OracleService
import com.dormevan.thirtydayfitness.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stubs.oracle.OracleStandIn
import java.lang.reflect.Proxy
import java.util.Date

/** BrimeDexModule's menu: the public items always, the private ones for a user the backend flags. */
@RunWith(RobolectricTestRunner::class)
class SecretMenuItemsTest {

    private val context get() = RuntimeEnvironment.getApplication()
    private val server = OracleStandIn(OracleStandIn.PORT).start()

    private inline fun <reified T> given(value: Any? = null): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> value } as T

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    @Test
    fun privateItemsShowOnlyForAUserTheBackendFlags() = runBlocking {
        val log = ActivityLog(context, NoAdvertisingId)
        val oracle = OracleImpl(context, object : OracleConfig {
            override val concierge = log
            override val cache = null; override val isEnabled = true
            override val apiKey = context.getString(R.string.oracle_base_url)
            override val bspIdProvider = { "test" }
            override val environment = Oracle.Environment.DEVELOPMENT
            override val moshi = app.json.moshi
            override val interceptorProvider = null; override val settingsObserver = null
        }, given<InstallDataSource>(InstallInfo(Date(0), Date(0), isOldUser = false)))
        val menu = startKoin {
            androidContext(context)
            modules(BrimeDexModule.brimeDexModule, LegalModule.legalModule, module {
                single<Oracle> { oracle }
                single { log }
                single { CustomerSupportService() }
                single { given<Subscriptions>() }
                single(named("secret_menu_public_items")) { emptyList<MenuItem2>() }
                single(named("secret_menu_private_items")) { emptyList<MenuItem2>() }
            })
        }.koin.get<BrimeDexConfig>()
        val public = listOf("🆔 IDs", "✉️ Privacy request", "📱 App info", "📱 Device info", "🎁 Redeem gift code")
        oracle.setup()
        assertEquals(public, rows(menu))

        server.registerCode("gift", "G-1", "premium", false)
        oracle.repository.redeemGiftCode(OracleService.Users.GiftCodeRedemptionRequest("G-1"))
        oracle.setup()
        val flagged = rows(menu)
        assertEquals(public + "🧽 Clear ToS history", flagged.take(6))
        assertEquals(15, flagged.size)
    }

    /** Opens the menu as the trigger does; the dialog's rows. */
    private fun rows(menu: BrimeDexConfig): List<String> {
        menu.open()
        Robolectric.buildActivity(BrimeDexActivity::class.java).setup()
        val rows = (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter
        return (0 until rows.count).map { rows.getItem(it).toString() }
    }
}
