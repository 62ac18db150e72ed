/*
 * Runs the meal-plan generator against a Robolectric database that the setup import fills, using
 * preferences kept in the "user_data" key-value store. setUp starts Koin with only moshi, the
 * database and the "user_data" storage. It reads the database from the root scope, imports the
 * content, then builds the repository and preferences by calling their definitions on that scope
 * and hands both to the generator. Each test saves preferences, or none, calls generate, and reads
 * the days back through the same repository. tearDown closes the database and stops Koin, so the
 * next setUp can call startKoin again.
 */
package app.data.plan

import app.args.today
import app.di.DatabaseDefinition
import app.di.DatabaseFactory
import app.di.UserDataDefinition
import app.di.UserDataDefinition2
import app.json.moshi
import app.mealplan.storage.MealPlanPreferences
import app.mealplan.storage.MealPlansRepository
import app.setup.repository.SetupRepositoryImpl
import app.workout.entity.MealSelection
import app.workout.entity.MealType
import app.workout.entity.RepetitionLevel
import com.dormevan.thirtydayfitness.db.TDFDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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

/** Meal-plan generation from the seeded recipes for the preferences stored in "user_data". */
@RunWith(RobolectricTestRunner::class)
class MealPlansGeneratorTest {

    private lateinit var database: TDFDatabase
    private lateinit var repository: MealPlansRepository
    private lateinit var preferences: MealPlanPreferences
    private lateinit var generator: MealPlansGenerator

    @Before
    fun setUp() = runBlocking {
        val scope = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module {
                single { moshi }
                single { DatabaseFactory(this, it) as TDFDatabase }
                single(named("user_data")) { UserDataDefinition(this, it) }
            })
        }.koin._scopeRegistry.rootScope
        database = scope.get()
        // The import must finish before the generator runs: the first test depends on the imported
        // recipes to find the smoothie.
        SetupRepositoryImpl(RuntimeEnvironment.getApplication(), database).populateDb()
        // The repository and preferences are not registered in the module. Calling their
        // definitions on the root scope builds them from what the scope does register.
        repository = DatabaseDefinition(scope, parametersOf())
        preferences = UserDataDefinition2(scope, parametersOf())
        generator = MealPlansGenerator(repository, preferences)
    }

    @After
    fun tearDown() {
        database.close()
        stopKoin()
    }

    @Test
    fun thePlanGivesEachChosenMealARecipeOfTheDietWithoutTheAvoidedFoods() = runBlocking {
        preferences.getMutableDiet().value = "diet_vegetarian"
        preferences.setAvoidFoodCategory("fc_gluten", false)
        preferences.getMutableMealsPerDay().value = MealSelection.CustomMeals(setOf(MealType.BREAKFAST, MealType.SNACK))
        preferences.getMutableVariety().value = RepetitionLevel.LOW
        // The edits above only reach the storage when save runs, and generate reads the stored
        // values. The second test shows this: with nothing saved, generate returns false.
        preferences.save()

        assertTrue(generator.generate())

        val days = repository.getMealPlansFromDate(today())
        assertEquals(today(), days.first().scheduledAt)
        // The days run from today up to getGenerateToDate, so the first and last scheduledAt mark
        // the two ends of the generated range.
        assertEquals(generator.getGenerateToDate(), days.last().scheduledAt)
        // Vegetarian drops the chicken and salmon recipes, avoiding gluten the oats and the toast:
        // the smoothie is the only breakfast and snack left.
        days.forEach { day ->
            assertEquals("r_green_banana_smoothie", day.breakfast?.recipeId)
            assertEquals("r_green_banana_smoothie", day.snack?.recipeId)
            // Lunch and dinner are not in the CustomMeals set, so those slots stay null on every
            // day.
            assertNull(day.lunch)
            assertNull(day.dinner)
        }
        // After a successful generate, the stored needUpdateKey flag reads false.
        assertEquals(false, preferences.storage.getValue(MealPlanPreferences.needUpdateKey))
    }

    @Test
    fun withoutStoredPreferencesNothingIsGenerated() = runBlocking {
        // With no saved preferences, generate returns false and writes no day, so the repository
        // has no last scheduled date.
        assertFalse(generator.generate())
        assertNull(repository.getLastScheduledDate())
    }
}
