/*
 * Drives the meal-plan settings hub and its four sub-screens under Robolectric. Every test starts
 * with openSettings, which gives the preferences the answers of a finished standard onboarding
 * with breakfast and lunch, waits until that plan is scheduled past today, and opens the hub. A
 * test then opens one sub-screen, changes one answer, goes back, waits for the hub's summary line
 * to show it and saves. saveAndAwaitNewPlan waits until the stored needUpdate flag reads false,
 * after which the stored answer and, in some tests, the repository's plan days are checked. The
 * preferences field is filled during setup and read by the helpers and assertions afterwards.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.settings

import com.dormevan.thirtydayfitness.ui.mealplans.MealsTabTest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.args.today
import app.mealplan.storage.MealPlanPreferences
import app.mealplan.storage.MealPlansRepository
import app.workout.entity.MealType
import app.workout.entity.RepetitionLevel
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.mealplans.MealsTabTest.Companion.await
import com.dormevan.thirtydayfitness.ui.mealplans.MealsTabTest.Companion.shown
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.main.MainActivity
import com.dormevan.thirtydayfitness.ui.mealplans.main.MealPlansMainFragment
import com.dormevan.thirtydayfitness.ui.mealplans.settings.avoidfood.AvoidFoodSettingsFragment
import com.dormevan.thirtydayfitness.ui.mealplans.settings.diet.DietSettingsFragment
import com.dormevan.thirtydayfitness.ui.mealplans.settings.mealsPerDay.MealsPerDaySettingsFragment
import com.dormevan.thirtydayfitness.ui.mealplans.settings.variety.VarietySettingsFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.oracle.OracleStandIn
import java.time.Duration

/** The meal-plan settings as a user reaches them: the Meals tab's settings icon, the hub, its diet, foods-to-avoid, meals-per-day and variety screens, save. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class MealPlanSettingsTest {

    /**
     * Each test method gets a new instance and so its own server, stopped in tearDown.
     */
    private val server = OracleStandIn(OracleStandIn.PORT)

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /**
     * Assigned in openSettings's setup callback; reading it before that throws, so every test
     * calls openSettings first.
     */
    private lateinit var preferences: MealPlanPreferences

    /** The setup, the main screen with a started standard plan, then the Meals tab's settings icon: the hub. */
    private fun openSettings(): MainActivity {
        // The callback receives the preferences: they are kept for the assertions and given a
        // finished onboarding's answers.
        val activity = MealsTabTest.openMealsTab(server) {
            preferences = it
            MealsTabTest.onboarded("diet_standard", MealType.BREAKFAST, MealType.LUNCH)(it)
        }
        await { activity.shown() is MealPlansMainFragment }
        // The settings open only after the plan reaches past today, so the saves below act on a
        // generated plan; a null last date keeps waiting.
        await { runBlocking { repository().getLastScheduledDate() }?.isAfter(today()) == true }
        activity.shown()!!.requireView().findViewById<View>(R.id.mealplans_settings).performClick()
        await { activity.shown() is MealPlansSettingsFragment }
        return activity
    }

    /**
     * Looked up on each call instead of kept, because tearDown stops the Koin context after every
     * test.
     */
    private fun repository() = KoinContextHandler.get().get<MealPlansRepository>()

    /** The row of [list] that shows [text]. */
    private fun row(list: RecyclerView, text: String): View {
        var row: View? = null
        await {
            // The same search as in the onboarding test: only laid-out children, matched by
            // contained text, ignoring case.
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { child ->
                ArrayList<View>().also { child.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
            }
            row != null
        }
        return row!!
    }

    /**
     * The hub's save: the answers are stored, the days from tomorrow are cleared, and back on the Meals tab the plan
     * is made again from today to its end with the stored answers.
     */
    private fun saveAndAwaitNewPlan(activity: MainActivity) {
        val hub = activity.shown()!!.requireView()
        // Waits for save to be enabled before the clock is advanced and save is clicked.
        await { hub.findViewById<View>(R.id.save).isEnabled }
        // The user takes a while in the settings; Today's plan stops being watched 5 s after the tab's pages go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        hub.findViewById<View>(R.id.save).performClick()
        await { activity.shown() is MealPlansMainFragment }
        await {
            // As in MealsTabTest: no frame lays the tab's pages out after returning to it, so the test lays them out as a frame would.
            activity.shown()!!.requireView().findViewById<View>(R.id.mealplans_viewpager).run {
                measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
                layout(left, top, right, bottom)
            }
            // The loop ends only when the stored needUpdate flag is false; a null or true value
            // keeps it waiting, with a new layout pass each round.
            preferences.storage.getValue(MealPlanPreferences.needUpdateKey) == false
        }
    }

    @Test
    fun changingTheDietInSettingsAndSavingRemakesThePlanWithTheNewDiet() {
        val activity = openSettings()
        // Read before the change: a plan remade with another diet must still end on this same day.
        val lastDay = runBlocking { repository().getLastScheduledDate() }

        activity.shown()!!.requireView().findViewById<View>(R.id.dietSettings).performClick()
        await { activity.shown() is DietSettingsFragment }
        row(activity.shown()!!.requireView().findViewById(R.id.dietList), "Vegetarian").performClick()
        activity.shown()!!.requireView().findViewById<View>(R.id.back).performClick()
        await { activity.shown() is MealPlansSettingsFragment }
        // Waits for the hub to show the new diet before saving, so the save carries it.
        await { activity.shown()!!.requireView().findViewById<TextView>(R.id.dietSummary).text.toString() == "Vegetarian" }
        saveAndAwaitNewPlan(activity)
        // The row shown as "Vegetarian" is stored under the key diet_vegetarian.
        assertEquals("diet_vegetarian", preferences.storage.getValue(MealPlanPreferences.dietKey))
        assertEquals(lastDay, runBlocking { repository().getLastScheduledDate() })
    }

    @Test
    fun foodsAvoidedInSettingsShowInTheHubAndAreStoredOnSave() {
        val activity = openSettings()
        activity.shown()!!.requireView().findViewById<View>(R.id.ingredientSettings).performClick()
        await { activity.shown() is AvoidFoodSettingsFragment }
        row(activity.shown()!!.requireView().findViewById(R.id.foodList), "Meat").performClick()
        activity.shown()!!.requireView().findViewById<View>(R.id.back).performClick()

        await { activity.shown() is MealPlansSettingsFragment }
        val hub = activity.shown()!!.requireView()
        await { hub.findViewById<TextView>(R.id.ingredientsSummary).text.toString() == "Meat" }
        // Saved directly, not through saveAndAwaitNewPlan: only the stored map is checked here,
        // not a remade plan.
        hub.findViewById<View>(R.id.save).performClick()
        await { activity.shown() is MealPlansMainFragment }
        // Avoiding meat stores fc_meat as false; a missing entry gives null, which fails this
        // check.
        assertEquals(false, preferences.storage.getValue(MealPlanPreferences.avoidFoodCategoriesKey)?.get("fc_meat"))
    }

    @Test
    fun addingDinnerInMealsPerDaySettingsAndSavingPutsDinnerInThePlan() {
        val activity = openSettings()
        activity.shown()!!.requireView().findViewById<View>(R.id.mealsPerDaySettings).performClick()
        await { activity.shown() is MealsPerDaySettingsFragment }
        val screen = activity.shown()!!.requireView()
        // Waits until the custom meal toggles are visible before tapping dinner.
        await { screen.findViewById<View>(R.id.customMeals).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.customMealDinner).performClick()
        screen.findViewById<View>(R.id.back).performClick()

        await { activity.shown() is MealPlansSettingsFragment }
        // Breakfast and lunch plus dinner make the hub's summary read 3.
        await { activity.shown()!!.requireView().findViewById<TextView>(R.id.mealsPerDaySummary).text.toString() == "3" }
        saveAndAwaitNewPlan(activity)
        assertEquals(setOf(MealType.BREAKFAST, MealType.LUNCH, MealType.DINNER), preferences.storage.getValue(MealPlanPreferences.mealsPerDayKey)?.meals)
        val days = runBlocking { repository().getMealPlansFromDate(today()) }
        // Each day from today must have breakfast, lunch and dinner and no snack; an empty list
        // fails too, so a plan that was cleared and not yet remade cannot pass.
        assertEquals(true, days.isNotEmpty() && days.all { it.breakfast != null && it.lunch != null && it.dinner != null && it.snack == null })
    }

    @Test
    fun aVarietyChosenInSettingsShowsInTheHubAndTheSavedPlanIsMadeWithIt() {
        val activity = openSettings()
        activity.shown()!!.requireView().findViewById<View>(R.id.varietySettings).performClick()
        await { activity.shown() is VarietySettingsFragment }
        val screen = activity.shown()!!.requireView()
        screen.findViewById<View>(R.id.highVariety).performClick()
        // Checking that medium is off as well as high on shows the choice replaced the other
        // option instead of being added to it.
        await { screen.findViewById<View>(R.id.highVariety).isActivated && !screen.findViewById<View>(R.id.mediumVariety).isActivated }
        screen.findViewById<View>(R.id.back).performClick()

        await { activity.shown() is MealPlansSettingsFragment }
        // The hub words high variety as "A lot", stored as RepetitionLevel.HIGH.
        await { activity.shown()!!.requireView().findViewById<TextView>(R.id.varietySummary).text.toString() == "A lot" }
        saveAndAwaitNewPlan(activity)
        assertEquals(RepetitionLevel.HIGH, preferences.storage.getValue(MealPlanPreferences.varietyKey))
    }
}
