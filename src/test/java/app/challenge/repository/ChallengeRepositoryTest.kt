/*
 * Builds the challenge stack by hand over one seeded database: the started Koin only supplies the
 * Android context and root scope for DatabaseFactory, and setUp wires the repositories, the
 * analytics tracker and both use cases itself. The tests drive WorkoutChallengeUseCase to pick a
 * challenge day and complete it through WorkoutUseCase. They then read the result back from the
 * challenge state flow, from the repository and from the events uploaded to the OracleStandIn
 * server. Teardown drains the Pico store before it stops the server and closes both databases,
 * then stops Koin so the next test's setUp can start it again.
 */
package app.challenge.repository

import app.core.Trackers
import app.data.event.storage.PicoDatabase
import app.data.exercise.FitnessPlanRepository
import app.di.DatabaseFactory
import app.json.moshi
import app.setup.repository.SetupRepositoryImpl
import app.sounds.repository.MediaRepository
import app.storage.KVStorage
import app.user.repository.UserInfoRepository
import app.workout.WorkoutChallengeUseCase
import app.workout.WorkoutPicker
import app.workout.WorkoutUseCase
import app.workout.entity.ChallengeEntity
import app.workout.entity.Gender
import app.workout.entity.StartedChallengeStateEntity
import app.workout.entity.UserInfoEntity
import app.workouts.repository.WorkoutRepositoryTest
import com.dormevan.thirtydayfitness.db.TDFDatabase
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.oracle.OracleStandIn
import java.util.Date

/** A challenge day: its workout is picked, completed, and the challenge's progress is recorded. */
@RunWith(RobolectricTestRunner::class)
class ChallengeRepositoryTest {

    private lateinit var database: TDFDatabase
    private lateinit var challengeRepository: ChallengeRepository
    private lateinit var useCase: WorkoutUseCase
    private lateinit var challengeUseCase: WorkoutChallengeUseCase
    private lateinit var server: OracleStandIn
    private lateinit var picoDatabase: PicoDatabase

    @Before
    fun setUp() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val koin = startKoin { androidContext(context) }.koin
        // DatabaseFactory is called directly with the root scope and empty parameters instead of
        // being resolved from a module, so each test builds its own database.
        database = DatabaseFactory(koin._scopeRegistry.rootScope, parametersOf()) as TDFDatabase
        // Seeds the database; the challenge and workout ids the tests expect come from this seed.
        SetupRepositoryImpl(context, database).populateDb()
        val workoutRepository = WorkoutRepositoryTest.workoutRepository(database)
        val userInfoRepository = UserInfoRepository(database.userInfoDao())
        // A saved user with a 10-minute daily workout time exists before the tracker and both use
        // cases, which receive this same repository, are built.
        userInfoRepository.saveUserInfoEntity(UserInfoEntity(dailyWorkoutTimeMinutes = 10))
        // Started before the tracker is made and stopped in tearDown; the first test polls it for
        // uploaded events.
        server = OracleStandIn(OracleStandIn.PORT).start()
        picoDatabase = PicoDatabase.create(context)
        val plans = FitnessPlanRepository(
            workoutRepository, database.planScheduledPastWorkoutDao(),
            KVStorage(name = "user_data", context = context, encrypted = false, moshi = moshi), moshi
        )
        // The tracker shares the user info and plan repositories with the rest of the stack, and
        // its analytics client writes into picoDatabase.
        val tracker = Trackers.tracker(Trackers.analyticsClient(context, picoDatabase), userInfoRepository, plans)
        challengeRepository = ChallengeRepository(
            database.challengeDao(), database.startedChallengeStateDao(), database.completedWorkoutDao(),
            workoutRepository, tracker
        )
        useCase = WorkoutUseCase(workoutRepository, userInfoRepository, MediaRepository(database.soundDao(), context), WorkoutPicker)
        // The challenge use case wraps the same repository and useCase, so a workout completed
        // through useCase shows up in its challenge state.
        challengeUseCase = WorkoutChallengeUseCase(challengeRepository, userInfoRepository, workoutRepository, useCase, WorkoutPicker)
    }

    @After
    fun tearDown() {
        Trackers.drain(picoDatabase)
        server.stop()
        database.close()
        picoDatabase.close()
        stopKoin()
    }

    @Test
    fun completingTheFirstDayStartsTheChallengeAndRecordsTheDay() = runBlocking {
        val challengeId = "ch_30_day_starter"
        // A fresh StartedChallengeStateEntity holding only the id stands for a challenge with no
        // day done yet.
        val current = challengeUseCase.pickNextChallengeWorkout(challengeId, StartedChallengeStateEntity(challengeId))
        // Day 1 takes the challenge's first focus, full body.
        assertEquals("wo_full_body_starter", current.workoutId)
        assertEquals(WorkoutSource.Challenge(challengeId, 1, 1), current.source)

        useCase.completeWorkoutManually(current.source, Date())

        // The state flow can emit null before the completion is recorded, so the wait takes the
        // first non-null value and fails after 5 seconds.
        val state = withTimeout(5_000) {
            challengeUseCase.observeChallengeState(challengeId).first { it != null }!!
        }
        assertEquals(1, state.daysCompleted)
        assertEquals(1, state.currentConsecutiveDays)
        // The event goes through the Pico store and is uploaded to the backend stand-in.
        val uploaded = withTimeout(10_000) {
            // Polls every 20 ms; the surrounding timeout fails the test if nothing is uploaded
            // within 10 seconds.
            while (server.uploadedEvents().isEmpty()) delay(20)
            server.uploadedEvents().map { it as Map<*, *> }
        }
        assertEquals(listOf("challenge_started"), uploaded.map { it["type"] })
        // The level is compared as the Double 1.0, so the decoded number's type matters as well as
        // its value.
        assertEquals(mapOf("challenge_identifier" to challengeId, "challenge_level" to 1.0), uploaded.single()["data"])
        // Exactly one completed workout is returned for this challenge, and its challenge source
        // is for day 1.
        assertEquals(listOf(1), challengeRepository.completedChallengeWorkoutInfo(challengeId, 1).map { (it.source as WorkoutSource.Challenge).day })
        assertEquals(listOf(challengeId), challengeUseCase.observeStartedChallenges().first().map { it.challengeId })
    }

    @Test
    fun aChallengeWhoseContentNamesNoFocusIsListed() = runBlocking {
        // A challenge inserted with only an id and a name, beside the seeded one.
        database.challengeDao().insertChallenges(ChallengeEntity(id = "ch_no_focus", name = "No focus"))

        // Sorted so the check does not depend on the order in which the use case returns
        // challenges.
        assertEquals(listOf("ch_30_day_starter", "ch_no_focus"), challengeUseCase.getChallengesByGender(Gender.FEMALE).map { it.id }.sorted())
    }

    @Test(expected = NullPointerException::class)
    fun aChallengeNeverStartedCannotAdvanceALevel(): Unit = runBlocking {
        // No started state exists for the seeded challenge here, and the test passes only if this
        // throws NullPointerException.
        challengeRepository.advanceLevel("ch_30_day_starter")
        // Makes the runBlocking block yield Unit instead of whatever advanceLevel returns.
        Unit
    }
}
