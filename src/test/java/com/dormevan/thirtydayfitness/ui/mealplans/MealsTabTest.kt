package com.dormevan.thirtydayfitness.ui.mealplans

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.mealplan.storage.MealPlanPreferences
import app.ui.setup.SetupViewModel
import app.user.repository.UserInfoRepository
import app.workout.entity.UserInfoEntity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.AppStartTest.Companion.idleUntil
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.main.MainActivity
import com.dormevan.thirtydayfitness.ui.mealplans.ad.MealPlansAdFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.args.LocaleResolver
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import com.google.android.material.tabs.TabLayout
import java.time.format.DateTimeFormatter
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
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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

    /**
     * The default answers do nothing, which leaves onboarding undone.
     */
    private fun openMealsTab(answers: (MealPlanPreferences) -> Unit = {}) = openMealsTab(server, answers)

    /** Lays the list out at its size, as a frame would (see the Today test). */
    private fun RecyclerView.layOut() {
        // EXACTLY specs at the current width and height keep the list's size. Laying it out at its
        // current bounds binds rows for the visible area.
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
    }

    @Test
    fun beforeMealPlanOnboardingTheTabShowsTheUpsell() {
        val activity = openMealsTab()

        // With no answers stored, the tab's host shows the ad fragment.
        await { activity.shown() is MealPlansAdFragment }
        val page = activity.shown()!!.requireView()
        // The page's views are awaited separately from the fragment itself.
        await { page.findViewById<TextView>(R.id.title) != null }
        assertEquals(activity.getString(R.string.meal_plan_get_your_meal_plan_custom_plan_title),
            page.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(activity.getString(R.string.meal_plan_get_your_meal_plan_button),
            activity.shown()!!.requireView().findViewById<TextView>(R.id.startMealPlanOnboarding).text.toString())
    }

    @Test
    fun afterMealPlanOnboardingTodayShowsTheGeneratedMealsToCompleteAndReset() {
        // onboarded only builds the answers function; openMealsTab runs it before MainActivity is
        // built.
        val activity = openMealsTab(onboarded("diet_vegetarian", MealType.LUNCH, MealType.DINNER))

        await { activity.shown() is MealPlansMainFragment }
        val list = activity.shown()!!.requireView()
        await {
            // No frame lays the tab's list out here after the tab switch (its layout request stays pending; to be
            // looked into), so the test lays the list out at its size as a frame would.
            list.findViewById<RecyclerView>(R.id.meal_plans_today_recyclerview)?.run {
                measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
                layout(left, top, right, bottom)
                // The wait ends once any recipe title is bound in the list.
                findViewById<View>(R.id.recipe_title) != null
            } == true
        }
        val rows = list.findViewById<RecyclerView>(R.id.meal_plans_today_recyclerview)
        // The date row, then a title row and a meal row for lunch and for dinner.
        assertEquals(5, rows.adapter!!.itemCount)
        val repository = KoinContextHandler.get().get<MealPlansRepository>()
        // Asks the repository, not the UI, whether today's lunch is marked completed.
        fun lunchDone() = runBlocking { repository.isRecipeCompleted(today(), MealTimes.Lunch) }

        // Position 2 is lunch's meal row: the date row is at 0 and lunch's title row at 1.
        rows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.recipe_completion_button).performClick()
        await { lunchDone() }

        // The holder is fetched again after completion rather than reusing the earlier view.
        val meal = rows.findViewHolderForAdapterPosition(2)!!.itemView
        // The reset button is reached through the row's more menu, so the menu is opened first.
        meal.findViewById<View>(R.id.recipe_more_menu).performClick()
        meal.findViewById<View>(R.id.recipe_reset_button).performClick()
        await { !lunchDone() }
    }

    @Test
    fun afterMealPlanOnboardingTheScheduleShowsEachDayOfThePlanWithItsMeals() {
        val activity = openMealsTab(onboarded("diet_vegetarian", MealType.LUNCH, MealType.DINNER))
        await { activity.shown() is MealPlansMainFragment }
        val main = activity.shown()!!.requireView()
        main.findViewById<TabLayout>(R.id.mealplans_tablayout).getTabAt(1)!!.select()
        val repository = KoinContextHandler.get().get<MealPlansRepository>()
        // A non-null last scheduled date shows the plan is stored, so it can be read below.
        await { runBlocking { repository.getLastScheduledDate() } != null }
        val plan = runBlocking { repository.getMealPlansFromDate(today()) }
        // Each day contributes its lunch id and then its dinner id, so day i's names sit at 2*i
        // and 2*i+1. For day 1 that is 2 and 3. The assertions expect the recipes back in request
        // order. The !! requires every stored day to have both meals.
        val meals = runBlocking { repository.getRecipesByIds(plan.flatMap { listOf(it.lunch!!, it.dinner!!) }.map { RecipeId(it.recipeId) }) }
        // The list is laid out on every poll before its items are checked.
        await { main.findViewById<RecyclerView>(R.id.meal_plans_schedule_recyclerview)?.run { layOut(); adapter!!.itemCount > 0 } == true }
        val days = main.findViewById<RecyclerView>(R.id.meal_plans_schedule_recyclerview)

        // Every stored day once, in order, from today on; each with its lunch and dinner pages.
        assertEquals(plan.size, days.adapter!!.itemCount)
        // The pattern gives an abbreviated weekday, an abbreviated month and a day of month, in
        // the app's supported locale.
        val format = DateTimeFormatter.ofPattern("EE MMM d", LocaleResolver.supportedLocale)
        plan.forEachIndexed { i, day ->
            days.scrollToPosition(i)
            // Each day is scrolled to and laid out first, because findViewHolderForAdapterPosition
            // returns null for rows that are not laid out.
            days.layOut()
            val row = days.findViewHolderForAdapterPosition(i)!!.itemView
            assertEquals(day.scheduledAt.format(format), row.findViewById<TextView>(R.id.meal_plans_schedule_item_title).text.toString())
            // ViewPager2 keeps its pages in an inner RecyclerView, its first child, so pages 0 and
            // 1 are read through it.
            val pages = row.findViewById<ViewPager2>(R.id.meal_plans_schedule_viewpager).getChildAt(0) as RecyclerView
            assertEquals(listOf(meals[2 * i].name, meals[2 * i + 1].name), (0..1).map {
                pages.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.recipe_title).text.toString()
            })
        }
    }

    companion object {
        /** Runs the main looper, letting its clock advance so frames lay out and animations end, until [condition] holds. */
        fun await(condition: () -> Boolean) = check(idleUntil(30_000) {
            // Advancing 100 ms per poll moves the looper's clock, so delayed tasks and animations
            // run while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            condition()
        }) { "timed out" }

        /** The screen the selected tab's host shows. */
        fun FragmentActivity.shown(): Fragment? =
            supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

        /** The meal-plan onboarding's answers, stored as its last page stores them: [diet], [meals], medium variety. */
        fun onboarded(diet: String, vararg meals: MealType) = { preferences: MealPlanPreferences ->
            preferences.getMutableDiet().value = diet
            preferences.getMutableMealsPerDay().value = MealSelection.CustomMeals(meals.toSet())
            preferences.getMutableVariety().value = RepetitionLevel.MEDIUM
            preferences.save()
            preferences.storage.putValue(MealPlanPreferences.onboardingDoneKey, true)
            preferences.storage.putValue(MealPlanPreferences.startedKey, true)
        }

        /** Runs the setup (backend settings, seed content), applies [answers], opens the main screen and selects the Meals tab. */
        fun openMealsTab(server: OracleStandIn, answers: (MealPlanPreferences) -> Unit = {}): MainActivity {
            // Started before the setup it launches, which reads the backend's settings.
            server.start()
            val destination = AppStartTest.launch().getViewModel<SetupViewModel>().destinationEvent
            await { destination.value != null }
            val koin = KoinContextHandler.get()
            // A user with a daily workout time of 10 is saved before the main screen opens.
            runBlocking { koin.get<UserInfoRepository>().saveUserInfoEntity(UserInfoEntity(dailyWorkoutTimeMinutes = 10)) }
            // answers receives the MealPlanPreferences instance from Koin and writes to it
            // directly.
            answers(koin.get())
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The bottom navigation is driven only after the activity exposes its nav controller.
            await { activity.navControllerLiveData != null }
            // Setting selectedItemId acts like tapping the Meals item, switching the tab that
            // shown() then reads.
            activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.mealPlans_nav
            return activity
        }
    }

}
