/*
 * Checks that the meal-plan settings round-trip through the "user_data" storage. One preferences
 * object is built from the Koin root scope, edited and saved, then a second one reads the same
 * keys back. Koin starts in a field initializer, once per test instance, and tearDown stops it so
 * the next instance can start it again.
 */
package app.mealplan.storage

import app.di.UserDataDefinition
import app.di.UserDataDefinition2
import app.json.moshi
import app.workout.entity.MealSelection
import app.workout.entity.MealType
import app.workout.entity.RepetitionLevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The meal-plan settings saved to the "user_data" SharedPreferences come back in a new session. */
@RunWith(RobolectricTestRunner::class)
class MealPlanPreferencesTest {

    private val scope = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        // factory: each MealPlanPreferences gets its own KVStorage, as after a restart.
        modules(module {
            single { moshi }
            factory(named("user_data")) { UserDataDefinition(this, it) }
        })
    }.koin._scopeRegistry.rootScope

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun savedSettingsAreReadBackByANewInstance() {
        // UserDataDefinition2 is called directly on the root scope and takes its storage from the
        // "user_data" registration above.
        val preferences = UserDataDefinition2(scope, parametersOf())
        preferences.getMutableDiet().value = "diet_vegetarian"
        // Both a true and a false flag are stored, so the map read back has to keep false entries
        // as well, not only the avoided categories.
        preferences.setAvoidFoodCategory("fc_fish", true)
        preferences.setAvoidFoodCategory("fc_gluten", false)
        preferences.getMutableMealsPerDay().value = MealSelection.CustomMeals(setOf(MealType.LUNCH, MealType.DINNER))
        preferences.getMutableVariety().value = RepetitionLevel.HIGH
        preferences.save()

        // The second instance shares only the SharedPreferences file with the first, so every
        // value below has to have been written by save.
        val reread = UserDataDefinition2(scope, parametersOf())
        assertEquals("diet_vegetarian", reread.getDiet().value)
        assertEquals(mapOf("fc_fish" to true, "fc_gluten" to false), reread.getAvoidFoodCategories().value)
        assertEquals(MealSelection.CustomMeals(setOf(MealType.LUNCH, MealType.DINNER)), reread.getMealsPerDay().value)
        assertEquals(RepetitionLevel.HIGH, reread.getVariety().value)
    }
}
