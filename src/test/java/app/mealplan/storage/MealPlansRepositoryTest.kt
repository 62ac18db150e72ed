/*
 * Checks MealPlansRepository and MealPlansSchedulePagingSource against the seeded database. Koin
 * registers the database as a single, so scope.get() returns that one instance, and
 * DatabaseDefinition is given the same root scope to build the repository. Each test writes day
 * plans with upsert, then either changes them through the repository and reads them back as a
 * mapped day, or loads a prepended page from the paging source.
 */
package app.mealplan.storage

import androidx.paging.PagingSource
import app.args.today
import app.di.DatabaseDefinition
import app.di.DatabaseFactory
import app.setup.repository.SetupRepositoryImpl
import app.workout.entity.DayMealPlanEntity
import app.workout.entity.ScheduledRecipe
import com.dormevan.thirtydayfitness.db.TDFDatabase
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.domain.mealplans.MealTimes
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mapper.toDay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A day's meals as the today and schedule screens change them: marked done, recipe replaced. */
@RunWith(RobolectricTestRunner::class)
class MealPlansRepositoryTest {

    private lateinit var database: TDFDatabase
    private lateinit var repository: MealPlansRepository

    @Before
    fun setUp() = runBlocking {
        val scope = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module { single { DatabaseFactory(this, it) as TDFDatabase } })
        }.koin._scopeRegistry.rootScope
        database = scope.get()
        // Seeds the recipes whose ids the day plans below refer to.
        SetupRepositoryImpl(RuntimeEnvironment.getApplication(), database).populateDb()
        repository = DatabaseDefinition(scope, parametersOf())
    }

    @After
    fun tearDown() {
        database.close()
        stopKoin()
    }

    @Test
    fun aMealMarkedDoneAndARecipeReplacedAreReadBack() = runBlocking {
        val date = today()
        // Breakfast and dinner recipes are set, both not completed; the two null positions leave
        // those meals empty.
        repository.upsert(listOf(DayMealPlanEntity(date, ScheduledRecipe("r_overnight_oats", false), null, null,
            ScheduledRecipe("r_baked_salmon_spinach", false))))

        repository.setCompleteMeal(date, MealTimes.Breakfast, true)
        repository.replaceRecipeInMealPlans(DayMealId(date, MealTimes.Dinner), RecipeId("r_chicken_spinach_sandwich"))

        // The mapped day lists only the two scheduled meals; the empty slots are left out.
        val day = repository.observeMealPlan(date).first()!!.toDay()
        assertEquals(listOf(MealTimes.Breakfast, MealTimes.Dinner), day.meals.map { it.title })
        assertEquals(listOf("r_overnight_oats", "r_chicken_spinach_sandwich"), day.meals.map { it.recipe.id.value })
        // Breakfast is now done, while the replacement dinner keeps the not-completed flag.
        assertEquals(listOf(true, false), day.meals.map { it.isCompleted })
        assertEquals(true, repository.isRecipeCompleted(date, MealTimes.Breakfast))
    }

    @Test
    fun scrollingBackBeforeTheFirstLoadedDayLoadsTheDaysJustBeforeIt() = runBlocking {
        val date = today()
        // Seven day plans, today and each of the six days before it.
        repository.upsert((0L..6L).map { DayMealPlanEntity(date.minusDays(it), ScheduledRecipe("r_overnight_oats", false), null, null, null) })

        // A prepend keyed on today with a load size of 3.
        val page = MealPlansSchedulePagingSource(database).load(PagingSource.LoadParams.Prepend(date, 3, false))

        // The page holds the three days just before the key, oldest first: for today T that is
        // T-3, T-2, T-1, and T itself is left out.
        assertEquals((3L downTo 1L).map { date.minusDays(it) }, (page as PagingSource.LoadResult.Page).data.map { it.scheduledAt })
    }
}
