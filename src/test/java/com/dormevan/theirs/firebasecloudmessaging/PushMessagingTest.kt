/*
 * Starts the app through its launcher against an OracleStandIn server, then creates
 * BSFirebaseMessagingService with Robolectric and calls its callbacks directly. One test checks
 * that the service component is enabled and that a new token reaches both the Bootstrap tracker's
 * pushTokens and the ActivityLog custom id push_token. The other test passes a RemoteMessage to
 * the service and reads its log lines. Koin and the server are stopped after each test.
 */
package com.dormevan.theirs.firebasecloudmessaging

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import app.log.ActivityLog
import app.result.Outcome
import app.setup2.Bootstrap
import com.dormevan.thirtydayfitness.AppStartTest.Companion.idleUntil
import com.dormevan.thirtydayfitness.AppStartTest.Companion.launch
import com.dormevan.thirtydayfitness.TDFApplication
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import stubs.oracle.OracleStandIn

/**
 * Push messages on a started app: FCM's servers can't be had, so the test hands the token and the message to the
 * app's messaging service as FCM would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class PushMessagingTest {

    private val server = OracleStandIn(OracleStandIn.PORT).start()

    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    private fun service(): BSFirebaseMessagingService {
        // launch runs first, so TDFApplication and setup have started before the service is
        // created.
        launch()
        return Robolectric.setupService(BSFirebaseMessagingService::class.java)
    }

    @Test
    fun theServiceIsEnabledAndANewTokenIsPublishedToThePushTrackerAndTheIdLog() {
        val service = service()
        // tracker is nullable; !! fails the test at once if Bootstrap has none.
        val tracker = KoinJavaComponent.get(Bootstrap::class.java).tracker!!
        val component = ComponentName(context, BSFirebaseMessagingService::class.java)
        // ENABLED, not DEFAULT, means the component's state was set explicitly at runtime rather
        // than left to the manifest.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.packageManager.getComponentEnabledSetting(component))

        service.onNewToken("push-1")

        // The token is published asynchronously, so the main looper runs for up to 10 seconds
        // until pushTokens holds it.
        check(idleUntil(10_000) { tracker.pushTokens.valueOrNull == "push-1" }) { "token not published" }
        val id = runBlocking { KoinJavaComponent.get(ActivityLog::class.java).getCustomId("push_token") }
        // The cast fails the test unless the lookup returned Outcome.Success; the inner value is
        // the stored id.
        assertEquals("push-1", (id as Outcome.Success).value.value)
    }

    @Test
    fun aMessageIsReadAndHandedToTheAppsPushClient() {
        val service = service()

        // The bundle's "from" becomes the sender, and its other keys become the data payload the
        // service logs.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("from", "sender-1"); putString("offer", "spring") }))
        // The push client takes the message on the main thread.
        shadowOf(Looper.getMainLooper()).idle()

        val logged = ShadowLog.getLogsForTag("MyFirebaseMsgService").map { it.msg }
        // The exact list checks both lines and that nothing else was logged under the tag.
        assertEquals(listOf("From: sender-1", "Message data payload: {offer=spring}"), logged)
    }
}
