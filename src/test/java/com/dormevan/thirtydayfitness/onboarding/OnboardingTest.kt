package com.dormevan.thirtydayfitness.onboarding

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.onboarding.OnboardingActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.oracle.OracleStandIn

/** A new user's onboarding, from the launcher through the welcome screen into the questionnaire. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class OnboardingTest {

    private val server = OracleStandIn(OracleStandIn.PORT)

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    private fun await(condition: () -> Boolean) = check(AppStartTest.idleUntil(30_000, condition)) { "timed out" }

    /** The launcher, then the onboarding host it starts. */
    private fun startOnboarding(): OnboardingActivity {
        server.start()
        val setup = AppStartTest.launch()
        await { shadowOf(setup).peekNextStartedActivity() != null }
        // Robolectric's media player plays what it is told to know: the welcome video, a second long.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        return Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(setup).nextStartedActivity).setup().get()
    }

    /** Taps a page's next button and lets the pager scroll to the next page. */
    private fun OnboardingActivity.next(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun OnboardingActivity.shown(id: Int): View? =
        findViewById<View?>(id)?.takeIf { it.isShown }

    @Test
    fun getStartedOpensTheQuestionnaireWhoseAnswersAreStored() {
        val host = startOnboarding()
        host.findViewById<View>(R.id.welcome_getStarted).performClick()

        // The gender page: next stays off until a gender is picked.
        await { host.shown(R.id.iAmFemale) != null }
        assertFalse(host.findViewById<View>(R.id.gender_Next).isEnabled)
        host.findViewById<View>(R.id.iAmFemale).performClick()
        await { host.findViewById<View>(R.id.gender_Next).isEnabled }
        host.next(R.id.gender_Next)

        // The body areas of that gender.
        await { host.shown(R.id.bellyFemale) != null }
        host.findViewById<View>(R.id.bellyFemale).performClick()
        await { host.findViewById<View>(R.id.areas_Next).isEnabled }
        host.next(R.id.areas_Next)

        // Motivation: the first of the list.
        await { host.shown(R.id.motivationsList) != null && host.findViewById<RecyclerView>(R.id.motivationsList).childCount > 0 }
        host.findViewById<RecyclerView>(R.id.motivationsList).getChildAt(0).performClick()
        await { host.findViewById<View>(R.id.motivation_Next).isEnabled }
        host.next(R.id.motivation_Next)

        // Name: a blank name is refused.
        await { host.shown(R.id.nameField) != null }
        host.findViewById<EditText>(R.id.nameField).setText("   ")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(host.findViewById<View>(R.id.name_Next).isEnabled)
        host.findViewById<EditText>(R.id.nameField).setText("Ada")
        await { host.findViewById<View>(R.id.name_Next).isEnabled }

        val answers = RuntimeEnvironment.getApplication().getSharedPreferences("onboarding", Context.MODE_PRIVATE)
        await { answers.getString("name", null) == "Ada" }
        assertEquals("female", answers.getString("gender", null))
        assertEquals("belly", answers.getString("areas", null))
        assertEquals("feeling_confident", answers.getString("motivation", null))
    }
}
