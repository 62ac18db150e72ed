/*
 * Builds a WorkoutRepository and a WorkoutUseCase over a TDFDatabase that SetupRepositoryImpl
 * fills with its seeded content, then checks three things: filtered search with relation loading,
 * favourites, and a library workout's path into history. setUp starts Koin only to hand its root
 * scope to DatabaseFactory, seeds the database and stores a profile with a 70.0 weight. It then
 * wires the use case from the repository, the user info, a MediaRepository and WorkoutPicker.
 * tearDown closes the database and stops Koin, so each test gets a freshly seeded database with
 * one stored profile.
 */
package app.workouts.repository

import app.di.DatabaseFactory
import app.json.moshi
import app.setup.repository.SetupRepositoryImpl
import app.sounds.repository.MediaRepository
import app.storage.KVStorage
import app.user.repository.UserInfoRepository
import app.workout.WorkoutHistoryUseCase
import app.workout.WorkoutLibraryUseCase
import app.workout.WorkoutPicker
import app.workout.WorkoutUseCase
import app.workout.entity.SetType
import app.workout.entity.UserInfoEntity
import app.workout.entity.WorkoutType
import com.dormevan.thirtydayfitness.db.TDFDatabase
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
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
import java.util.Date

/** The workout library, favourites and history over the seeded database. */
@RunWith(RobolectricTestRunner::class)
class WorkoutRepositoryTest {

    /**
     * Each of these is assigned again in setUp before every test; the database is also closed in
     * tearDown.
     */
    private lateinit var database: TDFDatabase
    private lateinit var repository: WorkoutRepository
    private lateinit var useCase: WorkoutUseCase
    private lateinit var userInfoRepository: UserInfoRepository

    @Before
    fun setUp() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // Koin is started with the application context only so DatabaseFactory, which takes a
        // scope and parameters, can be called directly with the root scope and an empty parameter
        // list.
        val koin = startKoin { androidContext(context) }.koin
        database = DatabaseFactory(koin._scopeRegistry.rootScope, parametersOf()) as TDFDatabase
        // Seeding comes before the repository and use case are built, so the ids the tests use
        // (workouts, exercises, sounds) are present.
        SetupRepositoryImpl(context, database).populateDb()
        repository = workoutRepository(database)
        userInfoRepository = UserInfoRepository(database.userInfoDao())
        userInfoRepository.saveUserInfoEntity(UserInfoEntity(weight = 70.0))
        useCase = WorkoutUseCase(repository, userInfoRepository, MediaRepository(database.soundDao(), context), WorkoutPicker)
    }

    @After
    fun tearDown() {
        database.close()
        // startKoin throws if a Koin context is already running, and every setUp starts one, so it
        // must be stopped after each test.
        stopKoin()
    }

    @Test
    fun aFilteredSearchGivesWorkoutsWithTheirCircuitsSetsExercisesAndSounds() = runBlocking {
        // 20 * 60 gives 1200 as the time limit passed with one focus and one fitness level.
        val found = useCase.searchWorkouts(focus = listOf("full_body"), time = 20 * 60, fitnessLevels = listOf("beginner_1"))
        assertEquals(listOf("wo_full_body_starter"), found.map { it.id })

        // single() also fails the test unless the search found exactly one workout.
        val workout = repository.workoutWithRelations(found.single())
        // Circuits come back in their stored order: the first repeats 3 times, the second once.
        assertEquals(listOf(3, 1), workout.circuits.map { it.repetitions })
        val sets = workout.circuits.first().sets
        // Exercise and rest sets alternate; a rest set has no exercise, so its id maps to null.
        assertEquals(listOf("ex_push_up", null, "ex_squat", null, "ex_alternating_lunge", null), sets.map { it.exercise?.id })
        // 12 alternating lunges speak "12" and, per leg, "6".
        assertEquals(listOf("sound_reps_12", "sound_alternation_leg_6"), sets[4].sounds.map { it.id })
        // Only exercise sets carry sounds; every rest set's list is empty.
        assertTrue(sets.filter { it.type == SetType.REST }.all { it.sounds.isEmpty() })
    }

    @Test
    fun aWorkoutMarkedFavouriteIsListedUntilItIsRemoved() = runBlocking {
        repository.addWorkoutToFavorites("wo_core_builder")
        assertEquals(listOf("wo_core_builder"), useCase.getFavoriteWorkouts().first().map { it.id })

        repository.deleteWorkoutFromFavorites("wo_core_builder")
        assertEquals(emptyList<String>(), useCase.getFavoriteWorkouts().first().map { it.id })
    }

    @Test
    fun aWorkoutCompletedFromTheLibraryIsStoredAndReadBackFromHistory() = runBlocking {
        val source = WorkoutSource.Library()
        val started = WorkoutLibraryUseCase(useCase, userInfoRepository).createWorkout("wo_core_builder", source)
        // After createWorkout the library source is observable, with the warm-up attached.
        assertEquals("wo_warm_up", useCase.observeWorkout(source).value.warmupId)
        val date = Date(1_700_000_000_000)
        // A fixed completion date lets the history lookup below use the same key.
        useCase.completeWorkoutManually(source, date)

        // The history entry is found by the started workout's id together with the completion
        // date.
        val history = WorkoutHistoryUseCase(repository).selectWorkout(started.workoutId, date)
        assertEquals(WorkoutSource.History(date), history.source)
        assertEquals("wo_cool_down", history.cooldownId)
        // 2 rounds of 45 s plank (9), 30 s side plank (6) and 12 incline push-ups.
        assertEquals(54, history.repetitions)
        assertEquals(60, history.calories)
        // Observing the History source for that date yields the same value that selectWorkout
        // built.
        assertEquals(history, useCase.observeWorkout(WorkoutSource.History(date)).value)
    }

    /**
     * Loading relations for an id with no stored workout throws NullPointerException instead of
     * returning an empty result.
     */
    @Test(expected = NullPointerException::class)
    fun anUnknownWorkoutIdHasNoRelations(): Unit = runBlocking {
        repository.workoutWithRelations("wo_unknown")
        // The explicit Unit makes runBlocking return Unit, matching the declared type, since JUnit
        // needs test methods that return void.
        Unit
    }

    /**
     * Public in the companion, so a repository can be built over any TDFDatabase without an
     * instance of this test. Its KVStorage, named SelectedWorkoutInfos, is unencrypted, has no
     * cache and lives in the Robolectric application.
     */
    companion object {
        /** The repository as the app's Koin definition builds it. */
        fun workoutRepository(database: TDFDatabase) = WorkoutRepository(
            workoutDao = database.workoutDao(),
            circuitDao = database.circuitDao(),
            soundDao = database.soundDao(),
            exerciseDao = database.exerciseDao(),
            bodyPartDao = database.bodyPartDao(),
            completedWorkoutInfoDao = database.completedWorkoutDao(),
            focusImageDao = database.focusImageDao(),
            moshi = moshi,
            storage = KVStorage(
                name = "SelectedWorkoutInfos",
                context = RuntimeEnvironment.getApplication(),
                cacheEnabled = false, encrypted = false,
                moshi = moshi
            ),
        )
    }
}
