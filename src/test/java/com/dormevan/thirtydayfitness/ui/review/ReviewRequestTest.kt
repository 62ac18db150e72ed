/*
 * Checks that a soft review trigger, under server settings allowing one request, starts
 * ReviewRequestActivity, and that confirming it opens this package's market details page, finishes
 * the prompt and counts one display and one send to Google Play. The OracleStandIn server gets its
 * settings before it starts; then a user is saved and Ramen is set up before triggering.
 */
package com.dormevan.thirtydayfitness.ui.review

import android.content.Intent
import android.net.Uri
import android.view.View
import app.aaid.Ramen
import app.user.repository.UserInfoRepository
import app.workout.entity.UserInfoEntity
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.oracle.OracleStandIn

/** The app's own rating request, as a review trigger opens it when Play's in-app review is off. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class ReviewRequestTest {

    private val context get() = RuntimeEnvironment.getApplication()
    private val server = OracleStandIn(OracleStandIn.PORT)

    @After
    fun tearDown() {
        // Koin's global context outlives each Robolectric application, so it is stopped after
        // every test.
        stopKoin()
        server.stop()
    }

    @Test
    fun acceptingOpensTheStorePageAndIsCounted() {
        // A threshold and a per-version limit of 1 let this single trigger show the prompt.
        server.setSetting("soft_trigger_threshold", 1)
        server.setSetting("max_review_requests_per_app_version", 1)
        server.start()
        val koin = KoinContextHandler.get()
        val users = koin.get<UserInfoRepository>()
        runBlocking { users.saveUserInfoEntity(UserInfoEntity()); koin.get<Ramen>().setup() }
        // Each call pops the next started intent: first the prompt, then the store page.
        val opened = { shadowOf(context).nextStartedActivity }
        val gimmeFive = koin.get<Ramen>().gimmeFive

        gimmeFive.triggerSoftReview(false)
        // The prompt is built from the intent the trigger started.
        val prompt = Robolectric.buildActivity(ReviewRequestActivity::class.java, opened()).setup().get()
        prompt.findViewById<View>(R.id.confirmButton).performClick()

        val store = opened()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=" + context.packageName), store.data)
        assertTrue(prompt.isFinishing)
        val counted = { runBlocking { users.onboardedUserInfoEntity() }.let { it.reviewPromptDisplayedCount to it.sentToGooglePlayCount } }
        // The counts are read back until both reach 1 or 5_000 passes, as they may land after the
        // click returns.
        assertTrue(AppStartTest.idleUntil(5_000) { counted() == (1 to 1) })
    }
}
