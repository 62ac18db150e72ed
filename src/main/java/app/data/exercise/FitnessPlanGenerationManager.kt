/*
 * Keeps the stored fitness plan in step with user info, saved past weeks, the current week plan
 * and the date, and applies workout completions and exercise replacements that arrive from the
 * workout repository. On construction it starts coroutines on a supervised Default-dispatcher
 * scope that drain the two workout channels. updateFitnessPlanState starts a combined collection
 * that builds the current week through WeekPlanGenerator, adds three following weeks and saves the
 * result to FitnessPlanRepository. Every write of plan data in these paths runs under
 * MealPlansLock.mutex, so completions, replacements and regenerations run one at a time.
 * isPlanReady is cleared when an update call starts and set after a generated state is saved.
 */
package app.data.exercise

import app.activity.ForegroundState
import app.args.date8Am
import app.args.dateCurrentTime
import app.args.isToday
import app.args.toLocalDate
import app.args.today
import app.args.weekOfYear
import app.args.weekStart
import app.core.AnalyticsTracker
import app.data.MealPlansLock
import app.di.goalType
import app.log.ActivityLog
import app.extensions.trackEvent
import app.logging.LogHub
import app.extensions.valueOrNull
import app.user.repository.UserInfoRepository
import app.workout.entity.UserInfoEntity
import app.workout2.Workout
import app.workouts.repository.WorkoutRepository
import com.dormevan.concierge.domain.entities.Id
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState.WeekKind
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState.WeekPlan
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo.Completed
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Generates and updates the [FitnessPlanState].
 * This never emits the [FitnessPlanState] instance.
 * The user can retrieve that information from [FitnessPlanRepository.state],
 * while [isPlanReady] is reset when an update starts and set once the plan has been generated and saved.
 */
class FitnessPlanGenerationManager(
    private val concierge: ActivityLog,
    private val planRepository: FitnessPlanRepository,
    private val userInfoRepository: UserInfoRepository,
    private val workoutRepository: WorkoutRepository,
    private val fitnessPlanGenerator: WeekPlanGenerator,
    private val currentLocalDate: StateFlow<LocalDate>,
    private val appLifecycleObserver: ForegroundState,
    private val metrics: AnalyticsTracker,
) {

    /**
     * Bundles the workout catalog loaded from WorkoutRepository so that one collector loads it
     * only once.
     */
    data class WorkoutData(
        val mainWorkouts: List<Workout>,
        val warmups: List<Workout>,
        val cooldowns: List<Workout>,
    ) {
        /**
         * Computed once when the instance is built, in the order main workouts, then warmups, then
         * cooldowns.
         */
        val allWorkouts = mainWorkouts + warmups + cooldowns
    }

    /**
     * A SupervisorJob keeps a failure in one child coroutine, such as a channel consumer, from
     * cancelling the other consumers or the plan collection.
     */
    internal val job: Job = SupervisorJob()
    internal val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + job)

    /**
     * Written only by updateFitnessPlanState: false at the start of each call, true after that
     * call's collector saves a generated state.
     */
    private val _isPlanReady = MutableStateFlow(false)
    val isPlanReady: StateFlow<Boolean> = _isPlanReady

    companion object {
        /**
         * Counts the current week plus the future weeks; generateWeeks makes
         * WEEKS_TO_GENERATE_TOTAL - 1 = 3 future weeks.
         */
        private const val WEEKS_TO_GENERATE_TOTAL = 4
    }

    init {
        appLifecycleObserver.reset()

        // Runs at the same time as the two consumers below, with no ordering among them.
        scope.launch {
            initialPlanCheck()
        }

        // Each channel is consumed in its own coroutine: consumeEach never returns while the
        // channel is open.
        scope.launch {
            workoutRepository.completedWorkoutsFlow.consumeEach {
                markWorkoutCompleted(it)
            }
        }
        scope.launch {
            workoutRepository.workoutInfoFlow.consumeEach {
                replaceWorkoutExercises(it)
            }
        }
    }

    private suspend fun initialPlanCheck() {
    }

    /**
     * Builds the generator input for the week containing date, marked as the current week and
     * starting at that week's first calendar day; oldInput links it to the input used on this
     * collector's previous emission.
     */
    private fun createPlanState(
        oldInput: WeekPlanGenerator.PlanInput?,
        userInfoEntity: UserInfoEntity,
        backupId: String,
        allWorkouts: List<Workout>,
        currentWeekPlan: WeekPlan?,
        pastWeekPlans: List<WeekPlan>,
        date: LocalDate
    ): WeekPlanGenerator.PlanInput {
        return WeekPlanGenerator.PlanInput(
            previousInput = oldInput,
            userId = backupId,
            userGoal = userInfoEntity.goalType(),
            userFitnessLevel = userInfoEntity.fitnessLevel,
            workoutDaysOfWeek = userInfoEntity.preferredWorkoutDaysOfWeek,
            gender = userInfoEntity.gender,
            preferredWorkoutTimeMinutes = userInfoEntity.dailyWorkoutTimeMinutes,
            currentWeekPlan = currentWeekPlan,
            firstCalendarDayOfWeek = date.weekStart(),
            today = date,
            isCurrentWeek = true,
            previousWeeksPlans = pastWeekPlans,
            allWorkouts = allWorkouts.associateBy { it.id },
        )
    }

    /**
     * Generates the weeks that follow currentWeekPlan one at a time, each one seeing every week
     * generated before it.
     */
    private suspend fun generateWeeks(
        weeksFromTodayToCompute: Int,
        userInfoEntity: UserInfoEntity,
        backupId: String,
        pastWeekPlans: List<WeekPlan>,
        currentWeekPlan: WeekPlan,
        allWorkouts: List<Workout>,
        date: LocalDate
    ): List<WeekPlan> {
        var nextWeeks: List<WeekPlan> = listOf()

        // Runs WEEKS_TO_GENERATE_TOTAL - 1 times whatever the start value; e.g. with
        // weeksFromTodayToCompute = 2, i goes 3..5 and the weeks start 1, 2 and 3 weeks after
        // date's week start, since the offset comes from nextWeeks.size + 1.
        for (i in (weeksFromTodayToCompute + 1)..(weeksFromTodayToCompute + WEEKS_TO_GENERATE_TOTAL - 1)) {
            // associateBy keeps the last workout for a duplicated id, so a warmup or cooldown
            // sharing an id with a main workout replaces it in the lookup map.
            nextWeeks = nextWeeks + fitnessPlanGenerator.generateWeekPlan(
                WeekPlanGenerator.PlanInput(
                    previousInput = null,
                    userId = backupId,
                    userGoal = userInfoEntity.goalType(),
                    userFitnessLevel = userInfoEntity.fitnessLevel,
                    workoutDaysOfWeek = userInfoEntity.preferredWorkoutDaysOfWeek,
                    gender = userInfoEntity.gender,
                    preferredWorkoutTimeMinutes = userInfoEntity.dailyWorkoutTimeMinutes,
                    currentWeekPlan = currentWeekPlan,
                    firstCalendarDayOfWeek = date.weekStart().plusWeeks((nextWeeks.size + 1).toLong()),
                    today = date,
                    isCurrentWeek = false,
                    previousWeeksPlans = pastWeekPlans + currentWeekPlan + nextWeeks,
                    allWorkouts = allWorkouts.associateBy { it.id },
                )
            ).weekPlan
        }

        return nextWeeks
    }

    private suspend fun markWorkoutCompleted(workout: Completed) {
        val workoutSource = workout.source
        // Completions from sources other than the plan leave the plan untouched.
        if (workoutSource !is WorkoutSource.Plan) return

        MealPlansLock.mutex.withLock {
            // Throws if no plan state has been stored yet.
            val currentPlanState = planRepository.state.value!!
            val currentWorkout = currentPlanState.scheduledWorkout(workoutSource.scheduledWorkoutId)

            when (val weekKind = currentPlanState.weekKind(currentWorkout.id)) {
                is WeekKind.CurrentWeek -> {
                    // first() takes the date flow's current value without collecting it further.
                    val currentDate = currentLocalDate.first()
                    val currentWeek = currentPlanState.currentWeekPlan
                    val fixedCurrentWorkout = currentWorkout
                    val isUpdatedWorkoutInThePast = fixedCurrentWorkout.day.isBefore(currentDate)
                    // Future workouts, and past ones completed today, are moved to today first
                    val fixedCurrentWeek =
                        if (fixedCurrentWorkout.day.isAfter(currentDate) ||
                            isUpdatedWorkoutInThePast && workout.date.toLocalDate().isToday()
                        ) {
                            // Example: today is Wednesday; a Friday workout, or a Monday workout
                            // whose completion date is today, is moved to Wednesday first. A
                            // Monday workout completed on Tuesday, or any workout scheduled today,
                            // keeps its day.
                            currentWeek.byMovingWorkoutToToday(fixedCurrentWorkout, currentDate)
                        } else {
                            currentWeek to fixedCurrentWorkout
                        }

                    // Both helpers return a pair; only the updated week plan is saved.
                    planRepository.updateWeekPlan(
                        fixedCurrentWeek.first.bySettingWorkoutAsCompleted(
                            fixedCurrentWeek.second,
                            workout.date
                        ).first
                    )
                }
                is WeekKind.PastWeek -> {
                    // Past-week completions record 8 AM of the scheduled day, not the reported
                    // completion date, and go straight to the past-workout DAO.
                    // with(planRepository) brings toPastWorkout into scope.
                    planRepository.planScheduledPastWorkoutDao.update(
                        with(planRepository) {
                            currentWorkout.copy(completionDate = currentWorkout.day.date8Am()).toPastWorkout()
                        }
                    )
                }
                is WeekKind.FutureWeek -> throw Exception("workout in future weeks cannot be marked as complete")
                else -> return@withLock
            }
        }
    }

    private suspend fun replaceWorkoutExercises(workout: WorkoutInfo) {
        val workoutSource = workout.source
        if (workoutSource !is WorkoutSource.Plan) return

        MealPlansLock.mutex.withLock {
            // Throws if there is no current week plan. A scheduled id that is missing from the
            // current week fails with error() on the next line.
            val currentWeekPlan = planRepository.currentWeekPlanFlow.value!!
            val currentScheduledWorkout = currentWeekPlan.scheduledWorkout(workoutSource.scheduledWorkoutId)
                ?: error("An invalid scheduledWorkoutId was passed ${workoutSource.scheduledWorkoutId}")
            // Copies all three replaced-exercise lists from the incoming info onto the scheduled
            // workout, then rebuilds the week around that copy.
            val updatedWeekPlan = currentWeekPlan.byReplacingExercisesInWorkout(
                currentScheduledWorkout.copy(
                    replacedWarmupExercises = workout.replacedWarmupExercises,
                    replacedWorkoutExercises = workout.replacedWorkoutExercises,
                    replacedCooldownExercises = workout.replacedCooldownExercises,
                )
            )

            planRepository.updateWeekPlan(updatedWeekPlan)
        }
    }

    fun updateFitnessPlanState() {
        // Reset before collection starts, so isPlanReady stays false until the first plan
        // produced by this call has been saved.
        _isPlanReady.value = false

        // Local to this call and captured by the combine lambda, so each call launches a separate
        // collector with its own cache and its own chain of previous inputs.
        var workoutDataCache: WorkoutData? = null
        var oldInput: WeekPlanGenerator.PlanInput? = null
        // combine emits only after all five flows have emitted once, then again whenever any of
        // them emits. The last two values are ignored and serve only as triggers for regeneration.
        combine(
            planRepository.planScheduledPastWorkoutDao.getLatestWeekNumber().distinctUntilChanged(),
            userInfoRepository.observeUserInfoEntity().distinctUntilChanged(),
            planRepository.getPastWeeksPlans().distinctUntilChanged(),
            planRepository.currentWeekPlanFlow,
            currentLocalDate,
        ) { latestPlanScheduledPastWorkoutsWeekNumber,
            userInfoEntity,
            pastWeeksPlans,
            _,
            _ ->
            if (userInfoEntity == null) {
                // With no user info the emission is skipped and nothing is saved or cached.
                return@combine
            }

            // The date comes from today(), not from the combined currentLocalDate value.
            val today = today()

            // The catalog is loaded only when nothing is cached yet.
            val workouts = workoutDataCache ?: WorkoutData(
                workoutRepository.allMainWorkouts(),
                workoutRepository.allWarmUps(),
                workoutRepository.allCoolDowns(),
            )

            if (workouts.mainWorkouts.isEmpty()) {
                LogHub.error(
                    "For some reason workout list is empty! Info: $userInfoEntity - local date: $today " +
                        "- isForeground: ${appLifecycleObserver.isVisible()} " +
                        "- isActive: ${appLifecycleObserver.isForeground()}"
                )
                return@combine
            }

            // Stored only after the non-empty check, so an empty catalog is loaded again on the
            // next emission.
            workoutDataCache = workouts

            MealPlansLock.mutex.withLock {
                val currentPlanState = planRepository.currentWeekPlanFlow.value

                // No saved past week gives null, then -1, then week 0. A latest saved week of 2
                // gives current week 3.
                var currentWeekNumber = (latestPlanScheduledPastWorkoutsWeekNumber ?: -1) + 1
                val isFirstScheduledWorkout = currentWeekNumber == 0

                // Throws if the backup id cannot be read.
                val backupId = concierge.getInternalId(Id.Predefined.Internal.BackupPersistentId::class).valueOrNull()!!
                // Prefers the stored state. Otherwise it builds one from the current week plan
                // plus three generated weeks and saves it with false as the regeneration flag.
                // With neither a stored state nor a current week, state stays null.
                val state = planRepository.state.value ?: (currentPlanState?.let {
                    FitnessPlanState(
                        it,
                        pastWeeksPlans,
                        generateWeeks(
                            currentWeekNumber,
                            userInfoEntity,
                            backupId.value,
                            pastWeeksPlans,
                            it,
                            workouts.allWorkouts,
                            today
                        )
                    )
                }?.also {
                    planRepository.updateState(it, false, today.dateCurrentTime())
                })
                val isSameWeek =
                    (
                        currentPlanState != null &&
                            currentPlanState.weekOfYear == today.weekOfYear
                        )
                // True when the current week plan already has completed workouts.
                val isAtLeastSecondWeek = (currentPlanState?.completedWorkouts?.isNotEmpty() ?: false)
                val isNewPlanState = when {
                    // Example: the stored current week is number 3, the latest saved past week is
                    // 2, the calendar week has changed and a workout was completed, so this is
                    // true and the past workouts are saved instead of generating a new week.
                    state != null && !isSameWeek -> (isAtLeastSecondWeek || isFirstScheduledWorkout) && latestPlanScheduledPastWorkoutsWeekNumber != currentPlanState?.weekNumber
                    else -> false
                }
                // Tracks the first plan for this collector (no past weeks, no current plan, no
                // earlier input) or a new-plan transition. Without a state the reported week is
                // WEEKS_TO_GENERATE_TOTAL - 1 = 3.
                if ((isFirstScheduledWorkout && currentPlanState == null && oldInput == null) || isNewPlanState) {
                    metrics.trackNewPlanGenerated(
                        lastGeneratedWeekNumber = state?.run { lastPlannedWeekNumber + 1 } ?: (WEEKS_TO_GENERATE_TOTAL - 1),
                        userInfo = userInfoEntity,
                    )
                }

                if (!isNewPlanState) {
                    // The current week plan is passed only within the same calendar week, so after
                    // the week changes the generator gets no current plan to build on.
                    val input = createPlanState(
                        oldInput,
                        userInfoEntity,
                        backupId.value,
                        workouts.allWorkouts,
                        if (isSameWeek) currentPlanState else null,
                        pastWeeksPlans,
                        today,
                    )
                    val output = fitnessPlanGenerator.generateWeekPlan(
                        input
                    )
                    // Kept so the next emission in this collector can pass this input as
                    // previousInput.
                    oldInput = input

                    oldInput?.let {
                        val currentWeekPlan = output.weekPlan
                        // Future weeks are regenerated from the new current week, not taken from
                        // the stored state.
                        val weekTemplates = generateWeeks(
                            currentWeekNumber,
                            userInfoEntity,
                            backupId.value,
                            pastWeeksPlans,
                            currentWeekPlan,
                            workouts.allWorkouts,
                            today
                        )

                        // The regeneration flag and the timestamp are passed to the repository
                        // with the new state.
                        planRepository.updateState(
                            FitnessPlanState(
                                currentWeekPlan = currentWeekPlan,
                                pastWeekPlans = pastWeeksPlans,
                                futureWeekPlans = weekTemplates,
                            ),
                            output.didRegeneratePlan,
                            today.dateCurrentTime()
                        )

                        // Set only after the save above. The past-workout branch below never sets
                        // it.
                        _isPlanReady.value = true
                        if (output.didRegeneratePlan) {
                            metrics.analytics.trackEvent(
                                "plan_regenerated",
                                mapOf("current_plan_week_number" to currentWeekNumber),
                            )
                        }
                    }
                } else {
                    // When the week has rolled over, the past workouts are saved and no week is
                    // generated on this emission.
                    planRepository.saveScheduledPastWorkouts()
                }
            }
        }.launchIn(scope)
    }
}
