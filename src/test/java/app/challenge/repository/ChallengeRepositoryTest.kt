package app.challenge.repository

import app.core.ChallengeTracker
import app.di.DatabaseFactory
import app.setup.repository.SetupRepositoryImpl
import app.sounds.repository.MediaRepository
import app.user.repository.UserInfoRepository
import app.workout.WorkoutChallengeUseCase
import app.workout.WorkoutPicker
import app.workout.WorkoutUseCase
import app.workout.entity.StartedChallengeStateEntity
import app.workout.entity.UserInfoEntity
import app.workouts.repository.WorkoutRepositoryTest
import com.dormevan.thirtydayfitness.db.TDFDatabase
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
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
import java.util.Date

/** A challenge day: its workout is picked, completed, and the challenge's progress is recorded. */
@RunWith(RobolectricTestRunner::class)
class ChallengeRepositoryTest {

    private lateinit var database: TDFDatabase
    private lateinit var challengeRepository: ChallengeRepository
    private lateinit var useCase: WorkoutUseCase
    private lateinit var challengeUseCase: WorkoutChallengeUseCase
    private val events = mutableListOf<String>()

    @Before
    fun setUp() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val koin = startKoin { androidContext(context) }.koin
        database = DatabaseFactory(koin._scopeRegistry.rootScope, parametersOf()) as TDFDatabase
        SetupRepositoryImpl(context, database).populateDb()
        val workoutRepository = WorkoutRepositoryTest.workoutRepository(database)
        val userInfoRepository = UserInfoRepository(database.userInfoDao())
        userInfoRepository.saveUserInfoEntity(UserInfoEntity(dailyWorkoutTimeMinutes = 10))
        val tracker = object : ChallengeTracker {
            override fun logEvent(name: String, parameters: Map<String, Any>) {
                events += name
            }
        }
        challengeRepository = ChallengeRepository(
            database.challengeDao(), database.startedChallengeStateDao(), database.completedWorkoutDao(),
            workoutRepository, tracker
        )
        useCase = WorkoutUseCase(workoutRepository, userInfoRepository, MediaRepository(database.soundDao(), context), WorkoutPicker)
        challengeUseCase = WorkoutChallengeUseCase(challengeRepository, userInfoRepository, workoutRepository, useCase, WorkoutPicker)
    }

    @After
    fun tearDown() {
        database.close()
        stopKoin()
    }

    @Test
    fun completingTheFirstDayStartsTheChallengeAndRecordsTheDay() = runBlocking {
        val challengeId = "ch_30_day_starter"
        val current = challengeUseCase.pickNextChallengeWorkout(challengeId, StartedChallengeStateEntity(challengeId))
        // Day 1 takes the challenge's first focus, full body.
        assertEquals("wo_full_body_starter", current.workoutId)
        assertEquals(WorkoutSource.Challenge(challengeId, 1, 1), current.source)

        useCase.completeWorkoutManually(current.source, Date())

        val state = withTimeout(5_000) {
            challengeUseCase.observeChallengeState(challengeId).first { it != null }!!
        }
        assertEquals(1, state.daysCompleted)
        assertEquals(1, state.currentConsecutiveDays)
        assertEquals(listOf("challenge_started"), events)
        assertEquals(listOf(1), challengeRepository.completedChallengeWorkoutInfo(challengeId, 1).map { (it.source as WorkoutSource.Challenge).day })
        assertEquals(listOf(challengeId), challengeUseCase.observeStartedChallenges().first().map { it.challengeId })
    }

    @Test(expected = NullPointerException::class)
    fun aChallengeNeverStartedCannotAdvanceALevel(): Unit = runBlocking {
        challengeRepository.advanceLevel("ch_30_day_starter")
        Unit
    }
}
