/*
 * Checks the content import into a real app database, built by calling DatabaseFactory on a
 * freshly started Koin root scope. populate runs the import synchronously. The tests read the
 * result through the DAOs, repeat the import to check it replaces rows, and switch the device
 * language to one without a content file to see the import fail with nothing written. tearDown
 * closes the database and stops Koin for the next test.
 */
package app.setup.repository

import app.di.DatabaseFactory
import app.workout.entity.Gender
import app.workout.entity.SetType
import app.workout.entity.WorkoutType
import com.dormevan.thirtydayfitness.db.TDFDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The content import that setup runs: the bundled emporium asset fills the app's database. */
@RunWith(RobolectricTestRunner::class)
class SetupRepositoryImplTest {

    private lateinit var database: TDFDatabase

    @Before
    fun setUp() {
        val koin = startKoin { androidContext(RuntimeEnvironment.getApplication()) }.koin
        database = DatabaseFactory(koin._scopeRegistry.rootScope, parametersOf()) as TDFDatabase
    }

    @After
    fun tearDown() {
        database.close()
        stopKoin()
    }

    private fun populate() = runBlocking {
        SetupRepositoryImpl(RuntimeEnvironment.getApplication(), database).populateDb()
    }

    @Test
    fun theShippedAssetFillsWorkoutsChallengesAndFood() = runBlocking {
        populate()

        val exercises = database.exerciseDao().getAllExercises()
        // The counts below match the bundled asset: six exercises, two STANDARD workouts, one
        // female challenge and five recipes.
        assertEquals(6, exercises.size)
        val main = database.workoutDao().workoutsByType(WorkoutType.STANDARD)
        assertEquals(2, main.size)
        val circuits = database.workoutDao().circuitsForWorkout(main.first().id)
        assertTrue(circuits.isNotEmpty())
        val sets = database.circuitDao().setsForCircuit(circuits.first().id)
        assertTrue(sets.isNotEmpty())
        // REST sets carry no exercise; every other set has to point at an imported exercise.
        sets.filter { it.type != SetType.REST }.forEach { set ->
            assertTrue(exercises.any { it.id == set.exerciseId })
        }
        assertEquals(1, database.challengeDao().getChallengesByGender(Gender.FEMALE).size)

        val recipes = database.recipeDao().getAllRecipes()
        assertEquals(5, recipes.size)
        // Of all the diets in the flow's first emission, only diet_vegetarian has blacklisted food
        // categories.
        assertEquals(listOf("diet_vegetarian"), database.dietDao().getDietsFlow().first().filter { database.dietDao().getBlacklistedFoodCategories(it.dietId).isNotEmpty() }.map { it.dietId })
    }

    @Test
    fun importingTwiceReplacesTheContentInsteadOfDuplicatingIt() = runBlocking {
        populate()
        // A second import over the filled database has to leave the same counts.
        populate()

        assertEquals(6, database.exerciseDao().getAllExercises().size)
        assertEquals(5, database.recipeDao().getAllRecipes().size)
    }

    @Test
    @Config(qualifiers = "de")
    fun aDeviceLanguageWithoutItsContentFileStopsTheImport() {
        // runCatching captures what populate throws. An unreadable language file has to surface as
        // an IllegalArgumentException with this exact message.
        val error = runCatching { populate() }.exceptionOrNull()
        assertEquals("Cannot read Emporium json file!", (error as IllegalArgumentException).message)
        // The failure comes before any row is written, so the exercise table stays empty.
        assertTrue(runBlocking { database.exerciseDao().getAllExercises() }.isEmpty())
    }
}
