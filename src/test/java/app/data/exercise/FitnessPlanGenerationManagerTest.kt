/*
 * Robolectric test of FitnessPlanGenerationManager against an app database filled by
 * SetupRepositoryImpl. The clock is pinned to a Wednesday, the user prefers Monday and Thursday,
 * and setUp waits until the manager reports a ready plan. The tests read the stored week through a
 * fresh repository, look for the analytics event on the OracleStandIn server, and check
 * FitnessPlanUseCase's error for an unknown id. The global clock and locale hooks are set in setUp
 * and restored in tearDown, which keeps later tests unaffected.
 */
package app.data.exercise

import app.activity.ForegroundState
import app.args.clock
import app.args.localeProvider
import app.args.todayFlow
import app.core.AnalyticsTracker
import app.core.Trackers
import app.data.event.storage.PicoDatabase
import app.di.DatabaseFactory
import app.json.moshi
import app.externalids.NoAdvertisingId
import app.log.ActivityLog
import app.setup.repository.SetupRepositoryImpl
import app.storage.KVStorage
import app.user.repository.UserInfoRepository
import app.workout.entity.UserInfoEntity
import app.workouts.repository.WorkoutRepository
import app.workouts.repository.WorkoutRepositoryTest
import com.dormevan.thirtydayfitness.db.TDFDatabase
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState.WeekPlan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.emptyFlow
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
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.Locale

/** The fitness-plan job: the generation manager plans the week, stores it and reports it. */
@RunWith(RobolectricTestRunner::class)
class FitnessPlanGenerationManagerTest {

    private val wednesday = LocalDate.of(2024, 5, 8)
    private lateinit var database: TDFDatabase
    private lateinit var workouts: WorkoutRepository
    private lateinit var plans: FitnessPlanRepository
    private lateinit var manager: FitnessPlanGenerationManager
    private lateinit var picoDatabase: PicoDatabase
    private lateinit var server: OracleStandIn
    private lateinit var tracker: AnalyticsTracker
    /**
     * Parent job of the ActivityLog's scope; it is cancelled in tearDown so those coroutines do
     * not outlive the test.
     */
    private val idsJob = SupervisorJob()

    private fun setDate(day: LocalDate) = runBlocking {
        // 10:00 local time keeps the instant on the same calendar day in the system zone.
        val date = Date.from(day.atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant())
        clock = { date }
        // Emitting makes the clock flow publish the newly pinned time to whatever derives from it.
        ClockUpdater().emit(true)
    }

    /**
     * Each call opens a new KVStorage over the same unencrypted user_data store, so separate
     * repositories read what another one wrote.
     */
    private fun storage() =
        KVStorage(name = "user_data", context = RuntimeEnvironment.getApplication(), encrypted = false, moshi = moshi)

    @Before
    fun setUp() = runBlocking {
        // Locale and clock are set before Koin and the manager start, so everything built below
        // sees them.
        localeProvider = { Locale.UK }
        setDate(wednesday)
        val koin = startKoin { androidContext(RuntimeEnvironment.getApplication()) }.koin
        // The database comes from the app's DatabaseFactory on Koin's root scope and is cast to
        // TDFDatabase.
        database = DatabaseFactory(koin._scopeRegistry.rootScope, parametersOf()) as TDFDatabase
        // populateDb fills the database with the app's content before the user row goes in.
        SetupRepositoryImpl(RuntimeEnvironment.getApplication(), database).populateDb()
        database.userInfoDao().insert(
            UserInfoEntity(preferredWorkoutDaysOfWeek = setOf(DayOfWeek.MONDAY, DayOfWeek.THURSDAY))
        )
        workouts = WorkoutRepositoryTest.workoutRepository(database)
        plans = FitnessPlanRepository(workouts, database.planScheduledPastWorkoutDao(), storage(), moshi)
        // The server starts before the tracker, whose analytics client uploads to it.
        server = OracleStandIn(OracleStandIn.PORT).start()
        picoDatabase = PicoDatabase.create(RuntimeEnvironment.getApplication())
        tracker = Trackers.tracker(
            Trackers.analyticsClient(RuntimeEnvironment.getApplication(), picoDatabase), UserInfoRepository(database.userInfoDao()), plans
        )
        manager = FitnessPlanGenerationManager(
            ActivityLog(RuntimeEnvironment.getApplication(), NoAdvertisingId, CoroutineScope(Dispatchers.IO + idsJob)), plans, UserInfoRepository(database.userInfoDao()), workouts, WeekPlanGenerator(),
            todayFlow, NoForeground, tracker,
        )
        // setUp blocks until isPlanReady first emits true and fails after 10 seconds, so every
        // test starts with a generated plan.
        manager.updateFitnessPlanState()
        withTimeout(10_000) { manager.isPlanReady.first { it } }
        // runBlocking returns Unit here, so the JUnit method has the void signature JUnit
        // requires.
        Unit
    }

    @After
    fun tearDown() {
        // The manager's and log's jobs are cancelled before the databases close and Koin stops.
        manager.job.cancel()
        idsJob.cancel()
        Trackers.drain(picoDatabase)
        server.stop()
        database.close()
        picoDatabase.close()
        stopKoin()
        // The real clock and the default locale come back for the tests that follow.
        clock = ::Date
        localeProvider = { Locale.getDefault() }
        // The clock flow keeps the last time it published; it goes back to the real time for the next tests.
        runBlocking { ClockUpdater().emit(true) }
    }

    private fun currentWeek(): WeekPlan? =
        FitnessPlanRepository(workouts, database.planScheduledPastWorkoutDao(), storage(), moshi).currentWeekPlanFlow.value

    @Test
    fun theCurrentWeekIsPlannedOnThePreferredDaysAndStored() {
        val week = currentWeek()!!
        assertEquals(0, week.weekNumber)
        // firstDay is the Monday of the week holding the pinned Wednesday.
        assertEquals(LocalDate.of(2024, 5, 6), week.firstDay)
        // Monday is already past on Wednesday, so this week's workout is on Thursday.
        val days = week.dailyPlans.filter { it.hasWorkouts }.map { it.day }
        assertEquals(listOf(LocalDate.of(2024, 5, 9)), days)
        assertEquals(week, plans.state.value!!.currentWeekPlan)
        // Three future weeks are planned besides the current one.
        assertEquals(3, plans.state.value!!.futureWeekPlans.size)
        // The tracker reports the new plan through the Pico uploader; it stores the event from its own scope.
        val uploaded = { server.uploadedEvents().map { it as Map<*, *> }.filter { it["type"] == "new_plan_generated" } }
        // Polls every 20 ms for up to 10 s; check throws IllegalStateException once the deadline
        // passes.
        val end = System.currentTimeMillis() + 10_000
        while (uploaded().isEmpty()) check(System.currentTimeMillis() < end).also { Thread.sleep(20) }
        val event = uploaded().single()
        // workout_days lists the preferred days in lowercase, joined by commas. The count is
        // compared as the Double 2.0, the type it has once decoded from the uploaded event.
        assertEquals("monday,thursday", (event["data"] as Map<*, *>)["workout_days"])
        assertEquals(2.0, (event["data"] as Map<*, *>)["number_of_workouts_per_week"])
    }

    @Test
    fun anUnknownScheduledWorkoutIdIsRejected() {
        val useCase = FitnessPlanUseCase(plans, UserInfoRepository(database.userInfoDao()), workouts, tracker)
        // runCatching around runBlocking catches the exception from the suspend call. If there is
        // no exception, or one of another type, the cast throws and fails the test.
        val error = runCatching { runBlocking { useCase.scheduledWorkout("no-such-id") } }.exceptionOrNull()
        assertEquals("Provided ScheduledWorkoutId (no-such-id) is invalid", (error as IllegalStateException).message)
    }

    /**
     * Never foreground and never visible, with flows that complete without emitting, so the
     * manager receives no foreground signals.
     */
    private object NoForeground : ForegroundState {
        override fun foregroundFlow() = emptyFlow<Boolean>()
        override fun visibilityFlow() = emptyFlow<Boolean>()
        override fun isForeground() = false
        override fun isVisible() = false
        override fun reset() {}
    }
}
