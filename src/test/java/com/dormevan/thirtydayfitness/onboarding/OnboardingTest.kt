/*
 * Walks a new user through onboarding on real views under Robolectric. startOnboarding starts the
 * OracleStandIn server and the launcher, then builds the OnboardingActivity that setup started.
 * Helpers find the current navigation destination and the questionnaire pager's current page, wait
 * until each is resumed and settled, and tap, type, drag or click Compose nodes, idling the main
 * looper after each action. The first test answers every page, then checks the stored answers, the
 * stored user and the plan the main screen shows. The second sets server settings first and checks
 * the instant paywall, custom privacy choices, imperial units and the e-mail step.
 */
package com.dormevan.thirtydayfitness.onboarding

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.data.exercise.FitnessPlanRepository
import app.fitness.plan.adapter.WorkoutPlanAdapter
import app.feature.home.DayItem
import app.onboarding.fragments.ActivityLevelFragment
import app.onboarding.fragments.AgeFragment
import app.onboarding.fragments.AreasFragment
import app.onboarding.fragments.CurrentWeightFragment
import app.onboarding.fragments.GenderFragment
import app.onboarding.fragments.HeightFragment
import app.onboarding.fragments.MotivationFragment
import app.onboarding.fragments.NameFragment
import app.onboarding.fragments.SmartRemindersFragment
import app.onboarding.fragments.TargetWeightFragment
import app.onboarding.fragments.WorkoutDaysFragment
import app.user.repository.UserInfoRepository
import app.workout.entity.Gender
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.main.MainActivity
import com.dormevan.thirtydayfitness.ui.onboarding.OnboardingActivity
import com.dormevan.thirtydayfitness.ui.onboarding.fragments.DoneFragment
import com.dormevan.thirtydayfitness.ui.onboarding.fragments.EmailCollectionFragment
import com.dormevan.thirtydayfitness.ui.onboarding.fragments.PlanPreviewFragment
import com.dormevan.thirtydayfitness.ui.onboarding.fragments.profile.ProfileFragment
import com.dormevan.thirtydayfitness.ui.paywall.PayWallActivity
import com.dormevan.thirtydayfitness.ui.plan.FitnessPlanMainFragment
import com.dormevan.thirtydayfitness.ui.privacy.TDFPrivacyBannerFragment
import com.dormevan.thirtydayfitness.ui.settings.privacy.TDFPrivacySettingsFragment
import java.time.DayOfWeek
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.oracle.OracleStandIn

/** A new user's onboarding, from the launcher through the welcome screen, the questionnaire and the plan preview to the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class OnboardingTest {

    /**
     * Created but not started, so a test can change settings before startOnboarding starts the
     * server.
     */
    private val server = OracleStandIn(OracleStandIn.PORT)
    /**
     * Getters, so each use reads the current application and this test's Koin context, not values
     * captured when the test instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val koin get() = KoinContextHandler.get()

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /** Runs the main looper, its clock moving on (page scrolls, the done screen's pause), until [condition] holds. */
    private fun await(condition: () -> Boolean) = check(AppStartTest.idleUntil(30_000) {
        // Moving the looper clock 200 ms per pass lets delayed posts run; a plain idle would only
        // run tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        condition()
    }) { "timed out" }

    /** The launcher, then the onboarding host it starts, on its welcome screen. */
    private fun startOnboarding(): OnboardingActivity {
        server.start()
        val setup = AppStartTest.launch()
        // peek leaves the intent in place, so the activity can be built from it below.
        await { shadowOf(setup).peekNextStartedActivity() != null }
        // Robolectric's media player plays what it is told to know: the welcome video, a second long.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        return Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(setup).nextStartedActivity).setup().get()
    }

    private fun OnboardingActivity.destination(): Fragment? =
        supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    /** The view of the onboarding screen of type [T], once it is shown. */
    private inline fun <reified T : Fragment> OnboardingActivity.screen(): View {
        // isResumed means the transition has finished and the fragment's view exists before
        // requireView is called.
        await { destination() is T && destination()!!.isResumed }
        return destination()!!.requireView()
    }

    /** The view of the questionnaire page of type [T], once the pager has scrolled to it. */
    private inline fun <reified T : Fragment> OnboardingActivity.page(): View {
        val pager = screen<ProfileFragment>().findViewById<ViewPager2>(R.id.viewPager)
        // FragmentStateAdapter tags each page's fragment "f" plus its item id, so this finds the
        // fragment for the pager's current item.
        val current = { destination()!!.childFragmentManager.findFragmentByTag("f${pager.currentItem}") }
        // Waiting for SCROLL_STATE_IDLE keeps a tap from landing on a page that is still sliding
        // in.
        await { current() is T && current()!!.isResumed && pager.scrollState == ViewPager2.SCROLL_STATE_IDLE }
        return current()!!.requireView()
    }

    private fun View.tap(id: Int) {
        findViewById<View>(id).performClick()
        // Idling after the click runs whatever the click posted before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun View.type(id: Int, text: String) {
        // setText fires the field's text watchers; idling lets the updates they post (button
        // state, error text) apply.
        findViewById<EditText>(id).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun View.enabled(id: Int) = findViewById<View>(id).isEnabled

    private fun View.next(id: Int) {
        // Next buttons are enabled only after validation, possibly later, so the wait comes before
        // the tap.
        await { enabled(id) }
        tap(id)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Drags the slider's thumb to its end, as a finger does. */
    private fun View.slideToEnd(id: Int) {
        val slider = findViewById<View>(id)
        // x is one pixel inside the right padding, the far end of the track, and y is the middle:
        // a 300 px wide slider with 20 px right padding is touched at x = 279.
        val (x, y) = slider.width - slider.paddingRight - 1f to slider.height / 2f
        val now = SystemClock.uptimeMillis()
        // Down, move and up at one point and time form a drag that ends at the track's end.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEach {
            slider.dispatchTouchEvent(MotionEvent.obtain(now, now, it, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** From the plan preview's button through the done screen: the activity the onboarding ends with. */
    private fun OnboardingActivity.confirmPlan(): Intent? {
        screen<PlanPreviewFragment>().tap(R.id.getPlan)
        screen<DoneFragment>()
        // peek keeps the intent, so the nextStartedActivity below returns it and consumes it.
        await { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        return shadowOf(app).nextStartedActivity
    }

    /** Taps the node of a Compose screen that shows [text]. */
    private fun View.click(text: String) {
        // The view's first child is the Compose root; nodes are read again on each poll because
        // the tree changes while the screen composes.
        val nodes = { ((this as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        val node = { nodes().firstOrNull { text in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } } }
        await { node() != null }
        // Invoking the node's OnClick action runs the element's click handler directly.
        node()!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val consents get() = app.getSharedPreferences("privacy_consents", Context.MODE_PRIVATE)

    private val answers get() = app.getSharedPreferences("onboarding", Context.MODE_PRIVATE)

    /**
     * runBlocking, because the repository read is a suspend call and the test is not a coroutine.
     */
    private fun storedUser() = runBlocking { koin.get<UserInfoRepository>().onboardedUserInfoEntity() }

    @Test
    fun aNewUserAnswersEveryQuestionAndThePlanTabShowsThePlanMadeFromTheAnswers() {
        val host = startOnboarding()
        host.findViewById<View>(R.id.welcome_getStarted).performClick()
        // The privacy banner before the questionnaire records the user's choice.
        host.screen<TDFPrivacyBannerFragment>().click("Accept all")
        // Both flags default to false here, so a missing key fails the check.
        assertTrue(consents.getBoolean("analytics", false) && consents.getBoolean("advertising", false))

        host.page<GenderFragment>().apply {
            // Next stays disabled until a gender is chosen.
            assertFalse(enabled(R.id.gender_Next))
            tap(R.id.iAmFemale)
            next(R.id.gender_Next)
        }
        host.page<AreasFragment>().apply { tap(R.id.bellyFemale); next(R.id.areas_Next) }
        host.page<MotivationFragment>().apply {
            val list = findViewById<RecyclerView>(R.id.motivationsList)
            await { list.childCount > 0 }
            // The first motivation is chosen once the list has bound its rows.
            list.getChildAt(0).performClick()
            next(R.id.motivation_Next)
        }
        host.page<NameFragment>().apply {
            // A name of whitespace alone is refused.
            type(R.id.nameField, "   ")
            assertFalse(enabled(R.id.name_Next))
            type(R.id.nameField, "Ada")
            next(R.id.name_Next)
        }
        host.page<AgeFragment>().apply { type(R.id.ageField, "30"); next(R.id.age_Next) }
        host.page<HeightFragment>().apply { tap(R.id.toggleCm); type(R.id.heightFieldCm, "165"); next(R.id.height_Next) }
        host.page<CurrentWeightFragment>().apply {
            tap(R.id.currentWeight_toggleKg)
            // 400 kg is refused with an error message and a disabled Next.
            type(R.id.currentWeightField, "400")
            assertFalse(enabled(R.id.currentWeight_next))
            assertEquals("Please enter a valid weight.", text(R.id.error))
            type(R.id.currentWeightField, "70")
            next(R.id.currentWeight_next)
        }
        host.page<TargetWeightFragment>().apply { type(R.id.targetWeightField, "60"); next(R.id.targetWeight_Next) }
        // The activity level is left at its default.
        host.page<ActivityLevelFragment>().apply { next(R.id.activityLevel_Next) }
        lateinit var days: Set<DayOfWeek>
        host.page<WorkoutDaysFragment>().apply {
            // The page asks for the level's days, chosen for it (Monday, Wednesday, Friday); the user moves Friday to Saturday.
            assertEquals("Pick 3 days a week.", text(R.id.subtitle))
            // With three days prechosen, the stored set holds 2 days after the first tap and 3
            // after the second: i + 2 for i = 0 and 1.
            listOf(R.id.buttonDay6, R.id.buttonDay7).forEachIndexed { i, button ->
                tap(button)
                // At a user's pace: each tap's choice is stored (off the main thread) before the next tap.
                await { answers.getStringSet("workout_days", null)?.size == i + 2 }
            }
            val fragment = host.destination()!!.childFragmentManager.fragments.filterIsInstance<WorkoutDaysFragment>().single()
            // The days are read from the activated buttons, so the later checks use what the page
            // showed rather than a fixed set.
            days = fragment.dayPairs.filter { it.first.isActivated }.map { it.second }.toSet()
            next(R.id.workoutDays_Next)
        }
        host.page<SmartRemindersFragment>().apply { next(R.id.smartReminders_Next) }

        // The losing text shows because the 60 kg target is below the current 70 kg.
        host.screen<PlanPreviewFragment>().apply {
            await { text(R.id.goalWeightInPlan).isNotEmpty() }
            assertEquals(View.VISIBLE, findViewById<View>(R.id.currentWeightLosingText).visibility)
            assertEquals(View.GONE, findViewById<View>(R.id.currentWeightGainingText).visibility)
            assertEquals("70.0 kg", text(R.id.currentWeightLosingText))
            assertEquals("60.0 kg", text(R.id.goalWeightInPlan))
        }
        val main = host.confirmPlan()

        // Compared as sets, so the four stored strings must all be present, but each is not tied
        // to its key.
        assertEquals(setOf("female", "belly", "feeling_confident", "Ada"),
            setOf(answers.getString("gender", null), answers.getString("areas", null), answers.getString("motivation", null), answers.getString("name", null)))
        storedUser().apply {
            assertEquals("Ada", name)
            assertEquals(Gender.FEMALE, gender)
            // The doubles are compared with a 0.01 tolerance.
            assertEquals(165.0, height!!, 0.01)
            assertEquals(70.0, weight!!, 0.01)
            assertEquals(60.0, targetWeight!!, 0.01)
            assertEquals(days, preferredWorkoutDaysOfWeek)
        }

        // The main screen opens on the plan tab, with the plan WeekPlanGenerator made on the chosen days.
        val activity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        val plans = koin.get<FitnessPlanRepository>()
        await { plans.state.value != null }
        // Only days that have workouts, across all weeks; each must fall on a chosen weekday.
        val planned = plans.state.value!!.allWeekPlans.flatMap { it.dailyPlans }.filter { it.workouts.isNotEmpty() }
        assertTrue(planned.isNotEmpty() && planned.all { it.day.dayOfWeek in days })
        val tab = { activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment }
        await { tab() is FitnessPlanMainFragment }
        // The week pager's current page fragment, found by its "f" plus item tag.
        val week = { tab()!!.childFragmentManager.findFragmentByTag("f${tab()!!.requireView().findViewById<ViewPager2>(R.id.fitness_plan_week_pager).currentItem}") }
        val shown = { (week()?.view?.findViewById<RecyclerView>(R.id.fitness_plan_workouts)?.adapter as? WorkoutPlanAdapter)?.currentList?.filterIsInstance<DayItem.WorkoutItem>() }
        // Waits until the list shows as many workout items as the current week plan holds, so the
        // check below sees the whole week.
        await { shown() != null && shown()!!.size == plans.state.value!!.currentWeekPlan.dailyPlans.sumOf { it.workouts.size } }
        assertTrue(shown()!!.all { it.date.dayOfWeek in days })
    }

    @Test
    fun otherAnswersWithTheInstantPaywallAndTheEmailStepTheSettingsAskFor() {
        // These settings are set before startOnboarding starts the server and the app.
        server.setSetting("instant_paywall_enabled", true)
        server.setSetting("email_collection", "after_onboarding")
        server.setSetting("prearrange_workout_days_in_onboarding", true)
        server.setSetting("notifications_enabled", false)
        val host = startOnboarding()
        host.findViewById<View>(R.id.welcome_getStarted).performClick()
        // The banner's "Customize" opens the privacy settings, where the user allows analytics only.
        host.screen<TDFPrivacyBannerFragment>().click("Customize")
        host.screen<TDFPrivacySettingsFragment>().apply { click("Analytics"); click("Save") }
        // Advertising defaults to true here, so a missing key fails the check.
        assertEquals(true to false, consents.getBoolean("analytics", false) to consents.getBoolean("advertising", true))

        // The gender page opens the instant paywall, which the user closes.
        host.page<GenderFragment>().apply {
            // The paywall's intent is consumed here and its activity is never built, so the pager
            // stays in front.
            val paywall = shadowOf(app).nextStartedActivity
            assertEquals(PayWallActivity::class.java.name, paywall.component!!.className)
            assertEquals("instant", paywall.getStringExtra(PayWallActivity.SOURCE_KEY))
            tap(R.id.iAmMale)
            next(R.id.gender_Next)
        }
        host.page<AreasFragment>().apply { tap(R.id.chestMale); next(R.id.areas_Next) }
        host.page<MotivationFragment>().apply {
            val list = findViewById<RecyclerView>(R.id.motivationsList)
            await { list.childCount > 1 }
            list.getChildAt(1).performClick()
            next(R.id.motivation_Next)
        }
        host.page<NameFragment>().apply { type(R.id.nameField, "Bob"); next(R.id.name_Next) }
        host.page<AgeFragment>().apply {
            // Age 10 keeps Next disabled.
            type(R.id.ageField, "10")
            assertFalse(enabled(R.id.age_Next))
            type(R.id.ageField, "45")
            next(R.id.age_Next)
        }
        host.page<HeightFragment>().apply {
            tap(R.id.toggleFt)
            // Feet and inches go in separate fields.
            type(R.id.heightFieldFt, "5")
            type(R.id.heightFieldIn, "10")
            next(R.id.height_Next)
        }
        // 154.3 lb is about 70 kg, the weight checked later with a 0.1 tolerance.
        host.page<CurrentWeightFragment>().apply { tap(R.id.toggleLb); type(R.id.currentWeightField, "154.3"); next(R.id.currentWeight_next) }
        // 176.4 lb is about 80 kg, the target checked later.
        host.page<TargetWeightFragment>().apply { type(R.id.targetWeightField, "176.4"); next(R.id.targetWeight_Next) }
        // Dragging the slider to its end chooses the highest level.
        host.page<ActivityLevelFragment>().apply { slideToEnd(R.id.levelSlider); next(R.id.activityLevel_Next) }
        // The settings prearrange the days for the level; with notifications off there is no reminders page.
        host.page<WorkoutDaysFragment>().apply { next(R.id.workoutDays_Next) }

        host.screen<PlanPreviewFragment>().apply {
            await { text(R.id.goalWeightInPlan).isNotEmpty() }
            // The target is above the current weight, so the gaining text shows, in pounds as
            // entered.
            assertEquals(View.VISIBLE, findViewById<View>(R.id.currentWeightGainingText).visibility)
            assertEquals("154.3 lb", text(R.id.currentWeightGainingText))
            assertEquals("176.4 lb", text(R.id.goalWeightInPlan))
        }
        // After the done screen, the e-mail step, which refuses what is no address.
        host.screen<PlanPreviewFragment>().tap(R.id.getPlan)
        host.screen<EmailCollectionFragment>().apply {
            // An entry with nothing after the @ makes confirm show the error; a full address is
            // accepted next.
            type(R.id.emailField, "bob@")
            tap(R.id.email_confirm)
            assertEquals(View.VISIBLE, findViewById<View>(R.id.error).visibility)
            type(R.id.emailField, "bob@mail.example")
            tap(R.id.email_confirm)
        }
        // The main screen starts only after the e-mail step.
        await { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        storedUser().apply {
            assertEquals("bob@mail.example", email)
            assertEquals(Gender.MALE, gender)
            assertEquals(70.0, weight!!, 0.1)
            assertEquals(80.0, targetWeight!!, 0.1)
            // The days prearranged for the chosen level number five.
            assertEquals(5, preferredWorkoutDaysOfWeek.size)
        }
    }
}
