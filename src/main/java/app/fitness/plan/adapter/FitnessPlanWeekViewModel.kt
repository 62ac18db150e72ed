/*
 * Builds the screen state for one week of a fitness plan, chosen by weekIndex, and turns taps into
 * scroll and completion actions. Plan state, selected date, user gender and subscription status
 * are combined into a header, a day-tab strip and a list of day items. A loading state is emitted
 * first when the plan was generated recently. selectDateAt and scrollToItem read the latest Data
 * state to map between list positions and dates, and their writes to selectedDate feed back into
 * the combined flow. workoutItemToConfirm must be set before onPlanCompletionConfirmed is called.
 */
package app.fitness.plan.adapter

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.billing.Subscriptions
import app.di.afterFirst
import app.core.AnalyticsTracker
import app.core.AnalyticsTracker.MarkAsCompleteSource.PlanItemSource
import app.args.date8Am
import app.args.isToday
import app.args.clock
import app.args.today
import app.workout2.Workout
import app.data.exercise.FitnessPlanUseCase
import app.data.settings.UserUseCase
import app.workout.WorkoutUseCase
import app.feature.home.ArrowUiEntity
import app.feature.home.DatedItem
import app.feature.home.DayItem
import app.feature.home.DotCount
import app.feature.home.HeaderUiEntity
import app.feature.home.TabDayUiEntity
import app.feature.home.TabLayoutUiEntity
import app.feature.home.TickCount
import app.workout.entity.Gender
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import kotlin.time.Duration.Companion.seconds
import kotlin.time.toKotlinDuration
import timber.log.Timber
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.time.Duration
import java.time.LocalDate
import java.time.Month

/**
 * weekIndex indexes state.allWeekKinds and is also compared with state.currentWeekNumber to set up
 * the arrows.
 */
@ExperimentalCoroutinesApi
@OptIn(kotlin.time.ExperimentalTime::class)
class FitnessPlanWeekViewModel(
    private val weekIndex: Int,
    internal val fitnessPlanUseCase: FitnessPlanUseCase,
    private val workoutUseCase: WorkoutUseCase,
    private val monopoly: Subscriptions,
    internal val userUseCase: UserUseCase,
    internal val metrics: AnalyticsTracker,
) : ViewModel() {

    /**
     * Keyed by scheduled workout id, so each scheduled entry keeps the same randomly chosen image
     * until the gender changes.
     */
    private val imageUriCache: MutableMap<String, Uri> = mutableMapOf()
    /**
     * Keyed by workout id and never cleared here, so a fetched workout is reused for the life of
     * this view model.
     */
    private val workoutCache: MutableMap<String, Workout> = mutableMapOf()

    /**
     * onPlanCompletionConfirmed reads this but does not reset it.
     */
    var workoutItemToConfirm: DayItem.WorkoutItem? = null

    /**
     * Null means no day is selected; each change re-runs the combined flow, rebuilding both the
     * tabs and the items.
     */
    val selectedDate = MutableStateFlow<LocalDate?>(null)

    /**
     * Carries the list index to scroll to and the immediate flag passed to scrollToItem.
     */
    val scrollRequest = MutableLiveData<Event<Pair<Int, Boolean>>>()
    val scrollIndexEvent = MutableLiveData<Event<Int>>()
    val completionEvent = MutableLiveData<Event<Unit>>()
    val confirmationEvent = MutableLiveData<Event<Boolean>>()
    val dismissEvent = MutableLiveData<Event<Unit>>()
    val startWorkoutEvent = MutableLiveData<Event<WorkoutSource>>()
    val openWorkoutEvent = MutableLiveData<Event<WorkoutSource>>()

    /**
     * Last gender seen by the combine block; it starts as null, so the first emission always
     * counts as a change.
     */
    private var gender: Gender? = null

    private val genderFlow: Flow<Gender> =
        userUseCase.observeUserInfo().map { it.gender }

    /**
     * Runs again whenever any of the four sources emits, and each run emits zero, one or two
     * states.
     */
    private val stateFlow: Flow<PlanWeekState> =
        combineTransform(
            fitnessPlanUseCase.planRepository.state.filterNotNull(),
            selectedDate,
            genderFlow,
            monopoly.purchaseUpdates(),
        ) { state: FitnessPlanState, date: LocalDate?, newGender: Gender, isSubscriptionActive: Boolean ->

            // cached images depend on the gender, so drop them when it changes
            if (newGender != gender) {
                imageUriCache.clear()
                gender = newGender
            }

            // This date must be non-null here, because the !! below depends on it.
            val oldFitnessPlanGenerationDate =
                fitnessPlanUseCase.storedCurrentWeekPlanDate()

            // For example, a plan stored 1 s ago gives 1 s, which falls inside the loading window;
            // a stored time later than the clock gives a negative value and skips loading.
            val timeElapsedSinceLastPlanGeneration =
                Duration.between(
                    oldFitnessPlanGenerationDate!!.toInstant(),
                    clock().toInstant(),
                ).toKotlinDuration()

            // weekIndex must be within allWeekKinds, or this lookup throws.
            val weekKind: FitnessPlanState.WeekKind = state.allWeekKinds[weekIndex]
            val weekPlan = state.weekPlan(weekKind)
            // With no plan for this week nothing is emitted, so observers keep the previous state.
            if (weekPlan == null) {
                Timber.e("Error, WeekPlan is Empty!")
                return@combineTransform
            }
            val headerUiEntity = HeaderUiEntity(weekKind, weekIndex)

            // If the plan was generated 1 s ago, a Loading state without dots or ticks is shown,
            // then the block waits the full 3 s, not the remaining 2 s.
            if (timeElapsedSinceLastPlanGeneration in 0.seconds..MINIMUM_LOADING_DELAY) {
                emit(
                    PlanWeekState.Loading(
                        header = headerUiEntity,
                        tab = buildWeekState(
                            weekPlan,
                            state,
                            date,
                            isLoading = true,
                        ),
                    ),
                )
                delay(MINIMUM_LOADING_DELAY)
            }

            // Despite its name, this holds the tab layout, built again with the counts visible.
            val newDate = buildWeekState(weekPlan, state, date, isLoading = false)
            val items = buildWeekItems(weekPlan, state, isSubscriptionActive)

            emit(PlanWeekState.Data(headerUiEntity, newDate, items))
        }

    val state: LiveData<PlanWeekState> =
        stateFlow
            .afterFirst { state ->
                // The initial scroll happens once the first data state arrives.
                if (state is PlanWeekState.Data) {
                    // on the current week, scroll to today
                    if (state.header.weekKind is FitnessPlanState.WeekKind.CurrentWeek) {
                        scrollToItem(today(), false)
                    }
                    true
                } else {
                    false
                }
            }
            .asLiveData(viewModelScope.coroutineContext)

    /**
     * index is a position in the Data state's weekPlan list; positions holding non-dated items are
     * ignored.
     */
    fun selectDateAt(index: Int) {
        val weekPlan = (state.value as? PlanWeekState.Data)?.weekPlan ?: return
        val date = weekPlan.getOrNull(index)
        if (date is DatedItem) {
            selectedDate.value = date.date
        }
    }

    fun onPlanCompletionConfirmed(isCompleted: Boolean) {
        val workoutItem = workoutItemToConfirm
        if (workoutItem == null) {
            Timber.e("workoutItemToConfirm was null after confirmation.")
            return
        }
        // Runs in viewModelScope, so clearing the view model cancels the work.
        viewModelScope.launch {
            completeWorkout(workoutItem, isCompleted)
        }
    }

    internal suspend fun completeWorkout(workoutItem: DayItem.WorkoutItem, isCompleted: Boolean) {
        try {
            val workoutInfo = fitnessPlanUseCase.selectWorkoutInfo(workoutItem.scheduledWorkout)
            // Only a Current workout can be completed; any other kind is logged and skipped.
            val current =
                workoutInfo as? WorkoutInfo.Current ?: run {
                    Timber.e("We're trying to complete an already completed workout")
                    return
                }

            val source = current.source
            // A confirmed completion is stamped now; otherwise the time comes from date8Am of the
            // scheduled day.
            val time =
                if (isCompleted) clock() else workoutItem.scheduledWorkout.day.date8Am()
            workoutUseCase.completeWorkoutManually(source, time)
            metrics.trackWorkoutMarkedAsComplete(current, null, PlanItemSource)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun scrollToItem(date: LocalDate, immediate: Boolean) {
        // The date is set before the state check, so the selection takes effect even when no Data
        // state exists yet.
        selectedDate.value = date

        // this will help us calculate the index
        // whose content needs to be scrolled into view
        val weekPlan = (state.value as? PlanWeekState.Data)?.weekPlan ?: return

        var index =
            weekPlan
                .indexOfFirst { it is DatedItem && it.date == date }

        if (index != -1) {
            scrollRequest.value = Event(index to immediate)

            // A non-immediate scroll sends just the one request.
            if (!immediate) {
                return
            }

            // After a short delay, request a scroll to the next item.
            index += 1
            // The follow-up goes to the item after the matched one, and only if that item exists.
            if (index < weekPlan.size) {
                viewModelScope.launch {
                    delay(400)
                    scrollIndexEvent.value = Event(index)
                }
            }
        } else {
            // no item for this exact date: use the first later one, or the last item
            index =
                weekPlan.indexOfFirst { it is DatedItem && it.date >= date }
                    .takeIf { it >= 0 } ?: weekPlan.lastIndex

            scrollRequest.value = Event(index to immediate)
        }
    }

    private suspend fun toWorkoutItemUiEntity(
        scheduledWorkout: FitnessPlanState.ScheduledWorkout,
        date: LocalDate,
        currentWeekNumber: Int,
        isSubscriptionActive: Boolean,
    ): DayItem.WorkoutItem {
        // The cache is checked first, so getWorkoutById runs once per workout id.
        val workoutDetail =
            workoutCache[scheduledWorkout.workoutId] ?: workoutUseCase
                .getWorkoutById(scheduledWorkout.workoutId)
                .also { workoutCache[scheduledWorkout.workoutId] = it }

        val imageUri =
            imageUriCache[scheduledWorkout.id]
                ?: Uri.parse(
                    workoutUseCase.randomFocusImage(workoutDetail.focus).url,
                )
                    .also { imageUriCache[scheduledWorkout.id] = it }

        // Week 0 is never paywalled; every other week is locked without a subscription.
        val isPaywalled = !isSubscriptionActive && scheduledWorkout.weekNumber != 0

        // With currentWeekNumber 2 and an active subscription, a week-3 item is disabled with
        // completion and replace off; a week-1 item is enabled with completion on and replace off;
        // only week 2 allows replace.
        return DayItem.WorkoutItem(
            isLocked = isPaywalled,
            isDisabled = isPaywalled || scheduledWorkout.weekNumber > currentWeekNumber,
            isCompletionEnabled = !isPaywalled &&
                (
                    scheduledWorkout.weekNumber == currentWeekNumber ||
                        scheduledWorkout.weekNumber < currentWeekNumber
                    ),
            isReplaceEnabled = !isPaywalled && scheduledWorkout.weekNumber == currentWeekNumber,
            scheduledWorkout = scheduledWorkout,
            workout = workoutDetail,
            workoutImage = imageUri,
            date = date,
        )
    }

    private suspend fun buildWeekItems(
        weekPlan: FitnessPlanState.WeekPlan,
        state: FitnessPlanState,
        isSubscriptionActive: Boolean,
    ): List<DayItem> {
        val newList = mutableListOf<DayItem>()

        // Show the footer item when there is no active subscription
        if (!isSubscriptionActive) {
            newList.add(DayItem.FooterItem)
        }

        weekPlan.dailyPlans.forEach { dayPlan ->
            val day = dayPlan.day

            // Today always gets a header, while other days get one only when they have workouts.
            if (day.isToday()) {
                newList.add(DayItem.TodayDayHeaderItem(day))
            } else {
                if (dayPlan.workouts.isNotEmpty()) {
                    newList.add(DayItem.NormalDayHeaderItem(day))
                }
            }

            dayPlan.workouts.forEach { workout ->
                newList.add(
                    toWorkoutItemUiEntity(
                        workout,
                        day,
                        state.currentWeekNumber,
                        isSubscriptionActive,
                    ),
                )
            }

            // Only today shows a rest item, and only when it has no workouts.
            if (day.isToday() && dayPlan.workouts.isEmpty()) {
                newList.add(DayItem.RestDayItem(day))
            }
        }

        // The divider always closes the list.
        newList.add(DayItem.DividerItem)

        return newList
    }

    private fun buildWeekState(
        weekPlan: FitnessPlanState.WeekPlan,
        state: FitnessPlanState,
        date: LocalDate?,
        isLoading: Boolean,
    ): TabLayoutUiEntity {
        // Months are kept in order of first appearance, so a week from Jan 30 to Feb 5 gives
        // [JANUARY, FEBRUARY].
        val months: List<Month> = weekPlan.dailyPlans.map {
            it.day.month
        }.distinct()

        val daysList = weekPlan.dailyPlans.map { dailyPlan ->
            val dots: DotCount? = if (isLoading.not() && dailyPlan.uncompletedWorkouts.isNotEmpty()) {
                when (dailyPlan.uncompletedWorkouts.size) {
                    1 -> DotCount.ONE
                    2 -> DotCount.TWO
                    else -> DotCount.THREE
                }
            } else {
                null
            }

            // Ticks follow the same rule for completed workouts.
            val tickImage: TickCount? = if (isLoading.not() && dailyPlan.completedWorkouts.isNotEmpty()) {
                when (dailyPlan.completedWorkouts.size) {
                    1 -> TickCount.ONE
                    2 -> TickCount.TWO
                    else -> TickCount.THREE
                }
            } else {
                null
            }

            TabDayUiEntity(
                dots = dots,
                ticks = tickImage,
                date = dailyPlan.day,
                isToday = dailyPlan.day.isToday(),
                isSelected = date == dailyPlan.day,
            )
        }

        // With three week kinds, weekIndex 0 and currentWeekNumber 1, the left arrow is disabled
        // and not activated, and the right arrow is enabled and activated.
        val isFarthestWeek = (weekIndex + 1) == state.allWeekKinds.size
        val isClosestWeek = weekIndex == 0
        val currentWeekCurrentMonth = weekIndex < state.currentWeekNumber
        val currentWeekNextMonth = weekIndex > state.currentWeekNumber

        val arrowEntityLeft =
            ArrowUiEntity(isActivated = currentWeekNextMonth, isEnabled = isClosestWeek.not())
        val arrowEntityRight =
            ArrowUiEntity(isActivated = currentWeekCurrentMonth, isEnabled = isFarthestWeek.not())

        return TabLayoutUiEntity(
            days = daysList,
            months = months,
            leftArrow = arrowEntityLeft,
            rightArrow = arrowEntityRight,
        )
    }

    companion object {

        /**
         * This is both the window for a recent plan generation and the length of the loading
         * pause.
         */
        private val MINIMUM_LOADING_DELAY = 3.seconds
    }
}
