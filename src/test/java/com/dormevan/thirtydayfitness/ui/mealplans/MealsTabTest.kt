package com.dormevan.thirtydayfitness.ui.mealplans

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.mealplan.storage.MealPlanPreferences
import app.ui.setup.SetupViewModel
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.AppStartTest.Companion.idleUntil
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.main.MainActivity
import com.dormevan.thirtydayfitness.ui.mealplans.ad.MealPlansAdFragment
import androidx.navigation.fragment.NavHostFragment
import app.args.DefaultDispatcherProvider
import logic.paywall.PaywallRepository
import logic.paywall.PaywallUseCase
import androidx.recyclerview.widget.RecyclerView
import app.args.today
import app.mealplan.storage.MealPlansRepository
import app.workout.entity.MealSelection
import app.workout.entity.MealType
import app.workout.entity.RepetitionLevel
import com.dormevan.thirtydayfitness.ui.mealplans.main.MealPlansMainFragment
import kotlinx.coroutines.runBlocking
import com.dormevan.thirtydayfitness.domain.mealplans.MealTimes
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.oracle.OracleStandIn

/** The Meals tab as a user reaches it: the app's setup, the main screen, then the tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class MealsTabTest {

    private val server = OracleStandIn(OracleStandIn.PORT)

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /** Runs the main looper, letting its clock advance so frames lay out and animations end, until [condition] holds. */
    private fun await(condition: () -> Boolean) = check(idleUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }) { "timed out" }

    /** Runs the setup (backend settings, seed content), opens the main screen and selects the Meals tab. */
    private fun openMealsTab(answers: (MealPlanPreferences) -> Unit = {}): FragmentActivity {
        server.start()
        loadKoinModules(module(override = true) {
            factory { PaywallUseCase(PaywallRepository(RuntimeEnvironment.getApplication(), DefaultDispatcherProvider)) }
        })
        val destination = AppStartTest.launch().getViewModel<SetupViewModel>().destinationEvent
        await { destination.value != null }
        answers(KoinContextHandler.get().get())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tab's host as BottomNavSetupContinuation makes it; the other tabs' first screens are not in the
        // build yet, so the bottom navigation cannot build them all.
        val tab = NavHostFragment.create(R.navigation.meal_plans)
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.nav_host_container, tab)
            .setPrimaryNavigationFragment(tab)
            .commitNow()
        return activity
    }

    private fun FragmentActivity.shown(): Fragment? =
        supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    @Test
    fun beforeMealPlanOnboardingTheTabShowsTheUpsell() {
        val activity = openMealsTab()

        await { activity.shown() is MealPlansAdFragment }
        val page = activity.shown()!!.requireView()
        await { page.findViewById<TextView>(R.id.title) != null }
        assertEquals(activity.getString(R.string.meal_plan_get_your_meal_plan_custom_plan_title),
            page.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(activity.getString(R.string.meal_plan_get_your_meal_plan_button),
            activity.shown()!!.requireView().findViewById<TextView>(R.id.startMealPlanOnboarding).text.toString())
    }

    @Test
    fun afterMealPlanOnboardingTodayShowsTheGeneratedMealsToCompleteAndReset() {
        val activity = openMealsTab { preferences ->
            preferences.getMutableDiet().value = "diet_vegetarian"
            preferences.getMutableMealsPerDay().value = MealSelection.CustomMeals(setOf(MealType.LUNCH, MealType.DINNER))
            preferences.getMutableVariety().value = RepetitionLevel.MEDIUM
            preferences.save()
            preferences.storage.putValue(MealPlanPreferences.onboardingDoneKey, true)
            preferences.storage.putValue(MealPlanPreferences.startedKey, true)
        }

        await { activity.shown() is MealPlansMainFragment }
        val list = activity.shown()!!.requireView()
        await { list.findViewById<RecyclerView>(R.id.meal_plans_today_recyclerview)?.findViewById<View>(R.id.recipe_title) != null }
        val rows = list.findViewById<RecyclerView>(R.id.meal_plans_today_recyclerview)
        // The date row, then a title row and a meal row for lunch and for dinner.
        assertEquals(5, rows.adapter!!.itemCount)
        val repository = KoinContextHandler.get().get<MealPlansRepository>()
        fun lunchDone() = runBlocking { repository.isRecipeCompleted(today(), MealTimes.Lunch) }

        rows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.recipe_completion_button).performClick()
        await { lunchDone() }

        val meal = rows.findViewHolderForAdapterPosition(2)!!.itemView
        meal.findViewById<View>(R.id.recipe_more_menu).performClick()
        meal.findViewById<View>(R.id.recipe_reset_button).performClick()
        await { !lunchDone() }
    }
}
