/*
 * Opens SetupActivity with a web-join VIEW link, waits for WorkManager's PelraTorWorker jobs and
 * checks the outcome against an OracleStandIn server. The server holds one registered subscription
 * with the checksum "good", a premium sku and a set of onboarding answers. A link with a wrong
 * checksum must report a failure and redeem nothing. A later link with the right checksum must
 * grant the sku, store the answers and the height unit, and make the next launcher start go to
 * MAIN.
 */
package com.dormevan.thirtydayfitness.logic.pelrator

import android.content.Intent
import android.net.Uri
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.data.user.UnitPreferences
import app.pelrator.repository.PelraTorRepository
import app.ui.setup.SetupViewModel
import app.units.model.HeightUnit
import app.user.repository.UserInfoRepository
import com.dormevan.thirtydayfitness.AppStartTest.Companion.idleUntil
import com.dormevan.thirtydayfitness.AppStartTest.Companion.launch
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.setup.SetupActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.oracle.OracleStandIn

/** A /web-join link opening the app: the web purchase is verified with the backend and the web onboarding's answers skip onboarding. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class WebJoinLinkTest {

    /**
     * Created and started with the test instance; stopped with Koin in tearDown.
     */
    private val server = OracleStandIn(OracleStandIn.PORT).start()

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, ahead of any WorkManager work.
     */
    @Before
    fun nameTheAppsProcess() {
        // The platform names the app's process, which WorkManager's in-process scheduler checks; Robolectric leaves it
        // to the test.
        context.applicationInfo.processName = context.packageName
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /**
     * A reified lookup, so calls read koin<Type>() instead of passing a Class.
     */
    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    /** Opens the app on [link] and waits until the [n]th web-join job has run. */
    private fun open(link: String, n: Int) {
        Robolectric.buildActivity(SetupActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        // Jobs are found by the worker's class name used as a tag; get() blocks on WorkManager's
        // future for the current list.
        val jobs = { WorkManager.getInstance(context).getWorkInfosByTag(PelraTorWorker::class.java.name).get() }
        // Succeeded jobs from earlier opens count too, so n is a running total: 1 after the first
        // link, 2 after the second.
        check(idleUntil(30_000) { jobs().count { it.state == WorkInfo.State.SUCCEEDED } == n }) { "web-join job not done" }
    }

    @Test
    fun aBadChecksumRedeemsNothingAndAValidOneStoresTheWebOnboardingAnswers() {
        server.registerStripeSubscription(
            "sub_1", "good", "premium",
            mapOf(
                "gender" to "female", "body_areas" to listOf("arms"), "motivation" to "being_active", "name" to "Ada",
                "age" to 30, "height_in_cm" to 170.0, "preferred_height_unit" to "ft", "weight_in_kg" to 70.0,
                "preferred_weight_unit" to "kg", "goal_weight_in_kg" to 65.0, "current_activity_level" to 2,
                "workout_days" to listOf("monday", "thursday"), "motivation_level" to 3, "commitment_level" to 3,
            )
        )

        // checksum=bad does not match the registered "good", so redemption is refused.
        open("https://example.page.link/web-join?subscription_id=sub_1&checksum=bad", 1)

        // The refusal is reported to analytics with the backend's error code (820: unknown subscription).
        val failure = {
            server.uploadedEvents().map { (it as Map<*, *>)["data"] as? Map<*, *> }
                .firstOrNull { it?.get("message") == "web_onboarding_redemption_failed" }
        }
        // The failure is uploaded asynchronously, so each poll reads the server's events again
        // until the event appears.
        check(idleUntil(30_000) { failure() != null }) { "no failure reported" }
        // The code is compared as 820.0 because the uploaded event's numbers are read back as
        // Double.
        assertEquals(mapOf("server_error_code" to 820.0), failure()!!["info"])
        assertFalse(runBlocking { koin<PelraTorRepository>().isRedeemedAndOnboarded() })
        // No sku is owned after the refusal.
        assertEquals(emptyList<String>(), server.ownedSkus())

        open("https://example.page.link/web-join?subscription_id=sub_1&checksum=good", 2)

        // After the right checksum, the server lists the premium sku as owned.
        assertEquals(listOf("premium"), server.ownedSkus())
        assertEquals("Ada", runBlocking { koin<UserInfoRepository>().onboardedUserInfoEntity() }.name)
        // The answer's preferred_height_unit "ft" is kept as HeightUnit.FT in the unit
        // preferences.
        assertEquals(HeightUnit.FT, koin<UnitPreferences>().heightUnit)
        assert(runBlocking { koin<PelraTorRepository>().isRedeemedAndOnboarded() })
        // The next start from the launcher goes past onboarding.
        val destination = launch().getViewModel<SetupViewModel>().destinationEvent
        check(idleUntil(30_000) { destination.value != null }) { "no destination" }
        // Setup now reads the redeemed and onboarded state and chooses MAIN instead of onboarding.
        assertEquals(SetupViewModel.Destination.MAIN, destination.value!!.peekContent())
    }
}
