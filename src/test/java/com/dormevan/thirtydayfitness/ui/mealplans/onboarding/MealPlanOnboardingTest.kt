/*
 * Drives the meal-plan onboarding through its real screens under Robolectric, starting from the
 * Meals tab that MealsTabTest opens with this test's server. The helpers work together: page finds
 * an onboarding page by its ViewPager2 fragment tag and waits until the pager has moved to it, row
 * finds a list row by its visible text, and next clicks a page's next button once it is enabled.
 * answer runs these over the five pages in order, and today reads the first three titled rows of
 * Today's list. Each helper waits for the screen the previous step led to before acting.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.onboarding

import com.dormevan.thirtydayfitness.ui.mealplans.MealsTabTest
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.feature.workout.session.ActionMainToMealPlansOnboardingDone
import app.mealplan.storage.MealPlanPreferences
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.AppStartTest.Companion.idleUntil
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.mealplans.MealsTabTest.Companion.await
import com.dormevan.thirtydayfitness.ui.mealplans.MealsTabTest.Companion.shown
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.main.MainActivity
import com.dormevan.thirtydayfitness.ui.mealplans.ad.MealPlansAdFragment
import com.dormevan.thirtydayfitness.ui.mealplans.main.MealPlansMainFragment
import com.dormevan.thirtydayfitness.ui.mealplans.onboarding.done.MealPlansDoneFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.oracle.OracleStandIn
import java.time.Duration

/** The meal-plan onboarding as a user goes through it: from the Meals tab's upsell to Today's meals. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class MealPlanOnboardingTest {

    /**
     * JUnit builds the class anew for each test method, so each test gets its own server, which
     * tearDown stops.
     */
    private val server = OracleStandIn(OracleStandIn.PORT)

    @After
    fun tearDown() {
        // Koin's context is global; stopping it keeps the next test from finding this test's
        // graph.
        stopKoin()
        server.stop()
    }

    private fun openMealsTab() = MealsTabTest.openMealsTab(server)

    /** The onboarding page at [index], once the pager has moved to it. */
    private fun FragmentActivity.page(index: Int): View {
        // Set inside the await lambda so that the page seen on the check that passes is the one
        // returned.
        var page: View? = null
        await {
            val onboarding = shown() as? MealPlansOnboardingFragment
            val pager = onboarding?.view?.findViewById<ViewPager2>(R.id.viewPager)
            // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so
            // page 2 is looked up as "f2".
            page = onboarding?.childFragmentManager?.findFragmentByTag("f$index")?.view
            // Requiring the current item as well means a page the pager has already built ahead is
            // not used until the pager has scrolled to it.
            pager?.currentItem == index && page != null
        }
        return page!!
    }

    /** The row of [list] that shows [text]. */
    private fun row(list: RecyclerView, text: String): View {
        var row: View? = null
        await {
            // Only the list's laid-out children are searched, so a row off screen is not found;
            // await keeps retrying until one shows the text.
            row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { child -> child.findViewsWithText(text) }
            row != null
        }
        return row!!
    }

    /**
     * The one-argument extension calls the three-argument View member, which fills the list with
     * views whose text contains the string, ignoring case; a non-empty list is a match.
     */
    private fun View.findViewsWithText(text: String) =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    /**
     * Waits until next is enabled and only then clicks it.
     */
    private fun View.next() = findViewById<View>(R.id.next).also { next -> await { next.isEnabled } }.performClick()

    /** Answers the five pages: the diet, the foods to avoid, the meals of the day, the variety; then starts the plan. */
    private fun MainActivity.answer(diet: String, avoid: String?, meals: Int, variety: Int) {
        page(0).run { row(findViewById(R.id.dietList), diet).performClick(); next() }
        // A null avoid leaves the food list as the page set it up and just moves on.
        page(1).run { avoid?.let { row(findViewById(R.id.foodList), it).performClick() }; next() }
        // meals and variety are view ids of the options to tap, not counts; for example,
        // R.id.mealCardNoDinner.
        page(2).run { findViewById<View>(meals).performClick(); next() }
        page(3).run { findViewById<View>(variety).performClick(); next() }
        page(4).run {
            // The last page shows a summary; waiting until its diet title matches confirms the
            // answers reached it before the plan is started.
            await { findViewById<TextView>(R.id.dietTitle).text.toString() == diet }
            next()
        }
    }

    /** Today's first rows on screen: the meal titles and the recipes under them. */
    private fun MainActivity.today(): List<String> {
        await { shown() is MealPlansMainFragment }
        val list = shown()!!.requireView().findViewById<RecyclerView>(R.id.meal_plans_today_recyclerview)
        var rows = emptyList<String>()
        // Each round idles the main looper for 100 ms and lays the list out at its current size,
        // and the loop ends once at least three titled rows are bound.
        idleUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // As in MealsTabTest: no frame lays the tab's list out after the tab's pages change (see the report), so
            // the test lays it out at its size as a frame would.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
            list.layout(list.left, list.top, list.right, list.bottom)
            // A row counts if it has a meal title or a recipe title, so meal headers and recipes
            // come out in screen order and rows with neither are dropped.
            rows = (0 until list.childCount).mapNotNull { i ->
                val child = list.getChildAt(i)
                (child.findViewById<TextView?>(R.id.meal_title) ?: child.findViewById<TextView?>(R.id.recipe_title))?.text?.toString()
            }
            rows.size >= 3
        }
        return rows.take(3)
    }

    @Test
    fun theUpsellLeadsThroughTheOnboardingToTodaysMealsWhichFollowTheAnswers() {
        val activity = openMealsTab()
        await { activity.shown() is MealPlansAdFragment }
        activity.shown()!!.requireView().findViewById<View>(R.id.startMealPlanOnboarding).performClick()

        // No dinner and low variety: rows 0 and 2 are the Breakfast and Lunch headers, with row 1,
        // the breakfast recipe, left unchecked.
        activity.answer("Standard", null, R.id.mealCardNoDinner, R.id.lowVariety)
        val first = activity.today()
        assertEquals(listOf("Breakfast", "Lunch"), listOf(first[0], first[2]))

        // The main screen's change-answers route: the summary, then the questions again.
        NavHostFragment.findNavController(activity.shown()!!).navigate(ActionMainToMealPlansOnboardingDone().setIsChangeAnswersMode(true))
        await { activity.shown() is MealPlansDoneFragment }
        activity.shown()!!.requireView().findViewById<View>(R.id.changeAnswers).performClick()
        // Changing the answers first asks in a dialog; its positive button leads back to the
        // questions.
        await { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Meat avoided: the only lunch left is the salmon.
        activity.answer("Standard", "Meat", R.id.mealCardNoBreakfast, R.id.highVariety)
        // Without breakfast, Today starts with the Lunch header, then its recipe, then Dinner.
        assertEquals(listOf("Lunch", "Baked salmon with spinach", "Dinner"), activity.today())
    }

    @Test
    fun keepingAFoodTheDietLeavesOutAsksFirstAndContinuingSwitchesToTheStandardDiet() {
        val activity = openMealsTab()
        await { activity.shown() is MealPlansAdFragment }
        activity.shown()!!.requireView().findViewById<View>(R.id.startMealPlanOnboarding).performClick()
        // Choosing Vegetarian is what sets up the conflict on the next page.
        activity.page(0).run { row(findViewById(R.id.dietList), "Vegetarian").performClick(); next() }

        val meat = row(activity.page(1).findViewById(R.id.foodList), "Meat")
        // Meat becomes activated once the vegetarian diet has reached the food page; waiting for
        // that makes the click change that state instead of racing the page's setup.
        await { meat.isActivated }
        meat.performClick()
        activity.page(1).next()
        // Going on now asks in a dialog, and the positive button accepts it.
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Reaching page 2 shows that the dialog's choice has been handled before the stored diet
        // is read.
        activity.page(2)
        // Keeping meat replaced the stored vegetarian diet with the standard one.
        assertEquals("diet_standard", KoinContextHandler.get().get<MealPlanPreferences>().getDiet().value)
    }
}
