/*
 * Robolectric UI tests that drive the meal-plan screens through clicks and text input on a
 * MainActivity opened by MealsTabTest's helpers with an OracleStandIn server. Private helpers find
 * the fragment shown, lay out RecyclerViews by hand and read their rows and titles. Every check
 * waits through await, because list updates arrive asynchronously. tearDown stops Koin and the
 * server after each test.
 */
package com.dormevan.thirtydayfitness.ui.mealplans

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.workout.entity.MealType
import com.dormevan.thirtydayfitness.AppStartTest
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.mealplans.MealsTabTest.Companion.await
import com.dormevan.thirtydayfitness.ui.mealplans.MealsTabTest.Companion.shown
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.main.MainActivity
import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.CookbookFragment
import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.filters.CookbookFiltersDialogFragment
import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.filters.CookbookFiltersIngredientsDialogFragment
import com.dormevan.thirtydayfitness.ui.mealplans.favorites.CookbookFavoritesFragment
import com.dormevan.thirtydayfitness.ui.mealplans.main.MealPlansMainFragment
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsFragment
import com.dormevan.thirtydayfitness.ui.mealplans.replace.ReplaceRecipeBottomSheet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.oracle.OracleStandIn
import java.time.Duration

/**
 * The cookbook, recipe details and the replace sheet, reached from the Meals tab as a user does; on a tall screen, so
 * the whole cookbook fits on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class, qualifiers = "w400dp-h1600dp")
class CookbookTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own server object.
     */
    private val server = OracleStandIn(OracleStandIn.PORT)

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /** The setup, the meal-plan answers (standard diet, lunch and dinner), the main screen, the Meals tab's Today page. */
    private fun openMealsTab(): MainActivity {
        val activity = MealsTabTest.openMealsTab(server, MealsTabTest.onboarded("diet_standard", MealType.LUNCH, MealType.DINNER))
        await { activity.shown() is MealPlansMainFragment }
        return activity
    }

    /**
     * The list's rows once laid out: no frame lays a list out after a navigation here (see MealsTabTest), so the
     * list is laid out at its size as a frame would.
     */
    private fun Fragment.rows(listId: Int): List<View> {
        // A fragment without a view gives no rows, so any await on it keeps waiting.
        val list = view?.findViewById<RecyclerView>(listId) ?: return emptyList()
        // The list is measured EXACTLY at its current size and laid out in place, so only rows
        // that fit are bound. The tall screen in @Config is what lets the whole cookbook fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        // Only attached children are returned, in layout order; rows off screen are absent.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun Fragment.titles(listId: Int, titleId: Int) =
        rows(listId).mapNotNull { it.findViewById<TextView>(titleId)?.text?.toString() }

    private fun MainActivity.openCookbook(): CookbookFragment {
        // The recipes entry is found in the shown fragment's view. The wait lasts until the
        // cookbook lists five titles, the whole cookbook in the test content.
        shown()!!.requireView().findViewById<View>(R.id.mealplans_recipes).performClick()
        await { shown() is CookbookFragment && (shown() as Fragment).titles(R.id.cookbook_recyclerview, R.id.cookbook_item_title).size == 5 }
        return shown() as CookbookFragment
    }

    /** Today's lunch row: the date row and the lunch title row come first. */
    private fun MainActivity.lunchRow(): View {
        lateinit var row: View
        // The Today page is taken as the main fragment's first child. The wait repeats until its
        // list has a third row.
        await { shown()!!.childFragmentManager.fragments.firstOrNull()?.rows(R.id.meal_plans_today_recyclerview)?.getOrNull(2)?.also { row = it } != null }
        return row
    }

    /** The sheet of type [T] the tab's navigation shows over the cookbook, once its view stands. */
    private inline fun <reified T : Fragment> MainActivity.sheet(): T {
        lateinit var sheet: T
        // Navigation adds dialog destinations to the nav host's child fragments, so the sheet is
        // looked for there. The wait ends once a T is found whose view exists.
        await { supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<T>().firstOrNull()?.also { sheet = it }?.view != null }
        return sheet
    }

    private fun MainActivity.recipeDetailsTitle(): String? =
        (shown() as? RecipeDetailsFragment)?.titles(R.id.recipe_detail_recyclerview, R.id.recipe_detail_header_title)?.firstOrNull()

    @Test
    fun searchingTheCookbookListsTheRecipesWhoseNamesMatch() {
        val cookbook = openMealsTab().openCookbook()

        // setText fires the search field's text watchers just as typing would.
        cookbook.requireView().findViewById<EditText>(R.id.cookbook_search).setText("banana")

        // Three of the five recipes contain banana, and the lowercase query matches the
        // capitalised titles.
        await { cookbook.titles(R.id.cookbook_recyclerview, R.id.cookbook_item_title).size == 3 }
        assertEquals(setOf("Banana overnight oats", "Banana yogurt toast", "Green banana smoothie"),
            cookbook.titles(R.id.cookbook_recyclerview, R.id.cookbook_item_title).toSet())
    }

    @Test
    fun aSearchThatFindsNothingShowsTheNoRecipesMessage() {
        val cookbook = openMealsTab().openCookbook()

        cookbook.requireView().findViewById<EditText>(R.id.cookbook_search).setText("lasagne")

        // The visible no-results view is the signal; after it, the list must hold no titled rows.
        await { cookbook.requireView().findViewById<View>(R.id.cookbook_no_elements).visibility == View.VISIBLE }
        assertEquals(emptyList<String>(), cookbook.titles(R.id.cookbook_recyclerview, R.id.cookbook_item_title))
    }

    @Test
    fun aFavouritedRecipeIsListedAmongTheFavourites() {
        val activity = openMealsTab()
        val cookbook = activity.openCookbook()
        // first throws when no row has that title, which fails the test.
        cookbook.rows(R.id.cookbook_recyclerview).first {
            it.findViewById<TextView>(R.id.cookbook_item_title)?.text == "Banana yogurt toast"
        }.performClick()
        await { activity.recipeDetailsTitle() == "Banana yogurt toast" }

        activity.findViewById<View>(R.id.favouriteToggleButton).performClick()
        // A second of main-looper time lets the favourite toggle's work settle before the test
        // goes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.recipeDetailsBack).performClick()
        await { activity.shown() is CookbookFragment }
        (activity.shown() as CookbookFragment).rows(R.id.cookbook_recyclerview).first().performClick()

        await { (activity.shown() as? CookbookFavoritesFragment)?.titles(R.id.favorites_recyclerview, R.id.cookbook_item_title) == listOf("Banana yogurt toast") }
    }

    @Test
    fun anAlternativeRecipeShowsOnlyItsOwnNutrients() {
        val activity = openMealsTab()
        val cookbook = activity.openCookbook()
        cookbook.rows(R.id.cookbook_recyclerview).first {
            it.findViewById<TextView>(R.id.cookbook_item_title)?.text == "Banana overnight oats"
        }.performClick()
        await { activity.recipeDetailsTitle() == "Banana overnight oats" }
        val details = activity.shown() as RecipeDetailsFragment
        // firstNotNullOf searches every detail row for the calcium view and throws if none has it.
        assertEquals(View.VISIBLE, details.rows(R.id.recipe_detail_recyclerview).firstNotNullOf { it.findViewById<View>(R.id.calcium_container) }.visibility)

        // The oats' alternative, the toast, has no calcium.
        details.rows(R.id.recipe_detail_recyclerview).firstNotNullOf { it.findViewById<View>(R.id.alternative_recipes_recyclerview) }
        // The lookup before this line fails the test if no alternatives list is laid out.
        // findViewById on the activity then returns the first card in the hierarchy.
        activity.findViewById<View>(R.id.alternative_recipes_item_card).performClick()
        await { activity.recipeDetailsTitle() == "Banana yogurt toast" }
        // The same details fragment now shows the toast, so the details reference taken before
        // still applies.
        assertEquals(View.GONE, details.rows(R.id.recipe_detail_recyclerview).firstNotNullOf { it.findViewById<View>(R.id.calcium_container) }.visibility)
    }

    @Test
    fun tappingAMealOnTodayOpensItsRecipe() {
        val activity = openMealsTab()
        val lunch = activity.lunchRow()
        // The title is read before the click, so the check does not depend on which recipe the
        // plan picked.
        val title = lunch.findViewById<TextView>(R.id.recipe_title).text.toString()

        lunch.performClick()

        await { activity.recipeDetailsTitle() == title }
        // Each ingredient line shows its amount once ("150 g chicken breast").
        val details = activity.shown() as RecipeDetailsFragment
        val ingredients = details.rows(R.id.recipe_detail_recyclerview).firstNotNullOf { it.findViewById<ViewGroup>(R.id.recipe_detail_ingredients_container) }
        // Destructuring takes the first two words. For example, "150 g chicken breast" gives a
        // numeric "150" and a non-numeric "g", which passes. A line with a single word makes
        // component2 throw.
        assertTrue(ingredients.children.all { (it as TextView).text.split(" ").let { (amount, next) -> amount.toDoubleOrNull() != null && next.toDoubleOrNull() == null } })
        // "Mark as done" confirms with the "done" dialog.
        activity.findViewById<View>(R.id.mainActionButton).performClick()
        // The done confirmation is a navigation destination, so the nav controller's current
        // destination tells whether it opened.
        await { details.findNavController().currentDestination?.id == R.id.actionDone }
    }

    @Test
    fun aMealIsReplacedByTheAlternativeCheckedInTheReplaceSheet() {
        val activity = openMealsTab()
        val lunch = activity.lunchRow()
        val before = lunch.findViewById<TextView>(R.id.recipe_title).text.toString()
        lunch.findViewById<View>(R.id.recipe_more_menu).performClick()
        lunch.findViewById<View>(R.id.recipe_change_button).performClick()
        lateinit var sheet: ReplaceRecipeBottomSheet
        // The wait requires exactly three rows in the sheet and captures the sheet into sheet
        // along the way.
        await {
            activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
                .filterIsInstance<ReplaceRecipeBottomSheet>().firstOrNull()?.also { sheet = it }
                ?.rows(R.id.alternative_recipes_recycler)?.size == 3
        }
        // The current recipe, the alternatives' header, then the one alternative.
        val alternative = sheet.rows(R.id.alternative_recipes_recycler)[2]
        val after = alternative.findViewById<TextView>(R.id.cookbook_item_title).text.toString()
        alternative.findViewById<View>(R.id.check_button).performClick()
        // Done is enabled only once an alternative is checked, so the test waits for that before
        // clicking it.
        await { sheet.requireView().findViewById<View>(R.id.recipe_replace_done).isEnabled }

        sheet.requireView().findViewById<View>(R.id.recipe_replace_done).performClick()

        // This fails if the checked alternative has the same title as the current lunch.
        assertNotEquals(before, after)
        // lunchRow waits again, so the refreshed Today list is read.
        await { activity.lunchRow().findViewById<TextView>(R.id.recipe_title).text == after }
    }

    @Test
    fun filteringByAnIngredientListsOnlyRecipesWithIt() {
        val activity = openMealsTab()
        val cookbook = activity.openCookbook()
        cookbook.requireView().findViewById<View>(R.id.cookbook_filters).performClick()
        // The filters dialog and the ingredient picker are both found through sheet once their
        // views exist.
        val filters = activity.sheet<CookbookFiltersDialogFragment>()
        filters.requireView().findViewById<View>(R.id.filters_ingredients_add_button).performClick()
        val picker = activity.sheet<CookbookFiltersIngredientsDialogFragment>()
        await { picker.titles(R.id.filters_ingredients_recyclerview, R.id.filters_ingredients_item_title).contains("Salmon") }

        picker.rows(R.id.filters_ingredients_recyclerview)
            .first { it.findViewById<TextView>(R.id.filters_ingredients_item_title).text == "Salmon" }.performClick()
        picker.requireView().findViewById<View>(R.id.filters_ingredients_done_button).performClick()
        val browse = filters.requireView().findViewById<TextView>(R.id.filters_browse_button)
        // The browse label is formatted with the number of chosen ingredients, which is "1" after
        // Salmon.
        await { browse.text == activity.getString(R.string.meal_plan_cookbook_filters_browse_button, "1") }
        browse.performClick()

        // The cookbook fragment kept from earlier is checked once browsing returns to it.
        await { activity.shown() is CookbookFragment && cookbook.titles(R.id.cookbook_recyclerview, R.id.cookbook_item_title) == listOf("Baked salmon with spinach") }
    }
}
