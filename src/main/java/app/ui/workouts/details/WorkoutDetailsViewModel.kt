/*
 * Builds the state and one-shot events for the detail screen of a single workout. Four flows
 * (workout info, workout with its phases, purchase updates from monopoly and the favorites list)
 * are combined into one WorkoutDetailsUiEntity exposed as LiveData, with a lock flag and a
 * WorkoutState derived from where the workout came from. UI actions arrive through send as
 * WorkoutDetailsEvent values, and each one records analytics, saves the workout, launches a
 * coroutine or posts an Event onto one of the MutableLiveData fields the screen observes.
 * buildHeader runs inside the combine on every emission, and it fills a focus-image cache the
 * first time.
 */
package app.ui.workouts.details

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.billing.Subscriptions
import app.workout.entity.WorkoutFocus
import app.data.exercise.FitnessPlanUseCase
import app.data.settings.UserUseCase
import app.workout.WorkoutHistoryUseCase
import app.workout.WorkoutUseCase
import app.core.AnalyticsTracker
import app.core.AnalyticsTracker.MarkAsCompleteSource
import app.workout2.Workout
import app.workout2.WorkoutWithPhaseIds
import app.serializedSource
import app.args.clock
import app.args.date8Am
import app.extensions.trackEvent
import timber.log.Timber
import app.paywall.unlock.UnlockCondition
import app.ui.workouts.details.WorkoutDetailsViewModel.WorkoutDetailsUiEntity.WorkoutState
import com.dormevan.thirtydayfitness.ui.workouts.details.model.WorkoutListModel as WorkoutListBuilder
import app.review.FeatureToggles
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutPhase
import com.dormevan.thirtydayfitness.ui.exercises.replace.ReplaceExerciseOptions
import com.dormevan.thirtydayfitness.ui.paywall.PayWallActivity
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent

/**
 * Every flow and action here works on the one workout named by workoutSource, which is also passed
 * to completeWorkoutManually when the workout is marked done.
 */
class WorkoutDetailsViewModel(
    private val context: Context,
    private val monopoly: Subscriptions,
    internal val workoutUseCase: WorkoutUseCase,
    internal val fitnessPlanUseCase: FitnessPlanUseCase,
    private val workoutHistoryUseCase: WorkoutHistoryUseCase,
    private val userUseCase: UserUseCase,
    private val gimmeFive: FeatureToggles,
    private val metrics: AnalyticsTracker,
    internal val workoutSource: WorkoutSource
) : ViewModel(), KoinComponent {

    /**
     * Payload for actionDoneEvent; markWorkoutAsCompleted always sets forceNavigateBack to true so
     * the screen leaves after showing the message.
     */
    data class ActionDoneOverlaySettings(
        val message: String,
        val forceNavigateBack: Boolean
    )

    /**
     * Collected by the combine and also read synchronously through .value by the workoutInfo
     * getter, so event handlers see the latest info without collecting.
     */
    private val workoutInfoFlow = workoutUseCase.observeWorkout(workoutSource)

    /**
     * Its value can be null, so the combine filters nulls and no UI state is built until phases
     * are loaded; the CompleteWorkout handler reads the name through safe calls for the same
     * reason.
     */
    private val workoutWithPhasesFlow = workoutUseCase.workoutWithPhases(workoutSource)

    data class WorkoutDetailsUiEntity(
        val header: WorkoutDetailsHeaderUiEntity,
        val workoutDetails: WorkoutListBuilder,
        val workoutState: WorkoutState,
        val isUserSubscribed: Boolean
    ) {
        data class WorkoutDetailsHeaderUiEntity(
            val title: String,
            val showFavorite: Boolean,
            val favorite: Boolean,
            val duration: Int,
            val isTimeCapped: Boolean,
            val calories: Int,
            val focus: WorkoutFocus,
            val focusImage: String
        )

        /**
         * Decides what the primary action does in send: REPLACE launches the replacement
         * continuation, READY starts the workout, and every other state is only reported through
         * workoutStateEvent.
         */
        enum class WorkoutState {
            READY,
            SKIPPED,
            SCHEDULED,
            COMPLETED,
            REPLACE;

            fun isReady() = this == READY
        }
    }

    /**
     * combine emits only after all four flows have emitted at least once, then again whenever any
     * one of them emits, rebuilding the whole entity each time.
     */
    val state = combine(
        workoutInfoFlow,
        workoutWithPhasesFlow.filterNotNull(),
        monopoly.purchaseUpdates(),
        workoutUseCase.getFavoriteWorkouts()
    ) { workoutInfo, workoutWithPhases, isConnected, favorites ->
        val workoutSourceOrigin = workoutInfo.source
        val workout = workoutWithPhases.workout.workout
        // For example, a Plan source with weekNumber 0 gives true, while weekNumber 1 or any
        // Library source gives false.
        val isPlanWeekZero = workoutSourceOrigin is WorkoutSource.Plan && workoutSourceOrigin.weekNumber == 0
        // Challenges and week-zero plan workouts stay unlocked without a subscription
        val isUnlocked = isConnected || workoutSourceOrigin is WorkoutSource.Challenge || isPlanWeekZero

        // The last argument is the inverse of isUnlocked, so the list is built locked only when
        // there is no purchase and the workout is neither a challenge nor a week-zero plan
        // workout.
        WorkoutDetailsUiEntity(
            header = buildHeader(workout, workoutInfo, favorites),
            workoutDetails = WorkoutListBuilder(
                workoutWithPhases.workout,
                workoutWithPhases.warmup,
                workoutWithPhases.cooldown,
                workoutInfo.skipWarmup,
                workoutInfo.skipCooldown,
                !isUnlocked
            ),
            workoutState = when (workoutSourceOrigin) {
                is WorkoutSource.History -> WorkoutState.COMPLETED
                is WorkoutSource.Challenge -> {
                    // A challenge day is ready while its info is still Current; any other info
                    // type means it has been done.
                    when (workoutInfo) {
                        is WorkoutInfo.Current -> WorkoutState.READY
                        else -> WorkoutState.COMPLETED
                    }
                }
                is WorkoutSource.Plan -> {
                    // The plan state is read once per emission rather than combined, so a change
                    // in plan state alone does not rebuild the UI until one of the four combined
                    // flows emits again.
                    val planState = fitnessPlanUseCase.planRepository.state.value
                    when (planState) {
                        null -> {
                            // Without a plan state, the code logs and falls back to COMPLETED,
                            // which keeps the primary action from starting the workout.
                            Timber.e("Impossible to render the correct workout state, fitness plan state is not present.")
                            WorkoutState.COMPLETED
                        }
                        else -> {
                            when {
                                // Replacement is checked before the week comparison, so a
                                // replacement workout is REPLACE in any week.
                                workoutSourceOrigin.isReplacement -> WorkoutState.REPLACE
                                // With currentWeekNumber 3, a week-2 workout is SKIPPED if its
                                // info is still Current and COMPLETED otherwise, a week-4 workout
                                // is SCHEDULED, and a week-3 workout falls to the last branch.
                                workoutSourceOrigin.weekNumber < planState.currentWeekNumber -> {
                                    if (workoutInfo is WorkoutInfo.Current) {
                                        WorkoutState.SKIPPED
                                    } else {
                                        WorkoutState.COMPLETED
                                    }
                                }
                                workoutSourceOrigin.weekNumber > planState.currentWeekNumber -> WorkoutState.SCHEDULED
                                else -> {
                                    when (workoutInfo) {
                                        is WorkoutInfo.Current -> WorkoutState.READY
                                        else -> WorkoutState.COMPLETED
                                    }
                                }
                            }
                        }
                    }
                }
                is WorkoutSource.Library -> WorkoutState.READY
            },
            isUserSubscribed = isUnlocked,
        )
    }.asLiveData(viewModelScope.coroutineContext)

    // Events handlers
    val completionOverlayEvent = MutableLiveData<Event<Boolean>>()
    /**
     * Carries the workout name, which is null if phases are not loaded, together with the state
     * the primary action was refused in.
     */
    val workoutStateEvent = MutableLiveData<Event<Pair<String?, WorkoutState>>>()
    val actionDoneEvent = MutableLiveData<Event<ActionDoneOverlaySettings>>()
    /**
     * Posted by the Dismiss event.
     */
    val navigateBackEvent = MutableLiveData<Event<Unit>>()
    val workoutSourceEvent = MutableLiveData<Event<Result<WorkoutSource>>>()
    val finishEvent = MutableLiveData<Event<Unit>>()
    /**
     * Posted before the related analytics coroutine runs, so navigation does not wait for the
     * user-info lookup.
     */
    val replaceExerciseEvent = MutableLiveData<Event<ReplaceExerciseOptions>>()
    val paywallEvent = MutableLiveData<Event<Unit>>()

    /**
     * When this is still false as the view model is cleared, onCleared asks gimmeFive for a soft
     * review.
     */
    internal var ratingPromptShown = false

    /**
     * Set once by buildHeader and reused for every later header.
     */
    private lateinit var focusImageCache: String

    override fun onCleared() {
        if (!ratingPromptShown) {
            gimmeFive.triggerSoftReview(false)
        }
    }


    /**
     * Each access reads the flow's current value, so two reads within one handler can return
     * different infos if the flow emits in between.
     */
    val workoutInfo
        get() = workoutInfoFlow.value

    /**
     * The completion date is now unless the caller wants the scheduled day and the source is a
     * plan; a missing scheduled workout logs and returns before anything is saved, tracked or
     * shown.
     */
    internal suspend fun markWorkoutAsCompleted(workoutInfo: WorkoutInfo.Current, useToday: Boolean) {

        val date = if (useToday || workoutInfo.source !is WorkoutSource.Plan) {
            clock()
        } else {
            // This branch is only reached for Plan sources, so the cast matches the check above.
            val scheduledWorkout = fitnessPlanUseCase.scheduledWorkout((workoutInfo.source as WorkoutSource.Plan).scheduledWorkoutId)
            if (scheduledWorkout == null) {
                Timber.e("Couldn't find scheduledWorkout for some reason while trying to mark a workout as completed")
                return
            }
            scheduledWorkout.day.date8Am()
        }

        workoutUseCase.completeWorkoutManually(
            workoutSource,
            date
        )

        metrics.trackWorkoutMarkedAsComplete(
            workoutInfo,
            null,
            MarkAsCompleteSource.WorkoutDetailsSource
        )

        // viewModelScope runs on the main dispatcher, so setting value after the suspending calls
        // above stays on the main thread.
        actionDoneEvent.value = Event(
            ActionDoneOverlaySettings(
                context.getString(R.string.workout_details_workout_completed_confirmation),
                forceNavigateBack = true
            )
        )
    }

    /**
     * Acts only on Current workouts that come from a plan; any other info or source returns
     * without a response.
     */
    fun onPlanCompletionConfirmed(useToday: Boolean) {
        val workoutInfo = workoutInfo as? WorkoutInfo.Current ?: return
        if (workoutInfo.source !is WorkoutSource.Plan) {
            return
        }
        viewModelScope.launch { markWorkoutAsCompleted(workoutInfo, useToday) }
    }

    sealed class WorkoutDetailsEvent {
        object WorkoutExplored : WorkoutDetailsEvent()
        object UnlockWorkout : WorkoutDetailsEvent()
        object WorkoutClosed : WorkoutDetailsEvent()
        object FinishWorkout : WorkoutDetailsEvent()
        object CompleteWorkout : WorkoutDetailsEvent()
        data class ToggleWarmUp(val checked: Boolean) : WorkoutDetailsEvent()
        data class ToggleCoolDown(val checked: Boolean) : WorkoutDetailsEvent()
        data class OnReplaceExercise(val item: WorkoutListBuilder.SetItem) : WorkoutDetailsEvent()
        object ToggleFavorite : WorkoutDetailsEvent()
        object Dismiss : WorkoutDetailsEvent()
    }

    /**
     * Dispatches one UI action; it sets LiveData values directly, so it must be called on the main
     * thread.
     */
    fun send(event: WorkoutDetailsEvent) {
        when (event) {

            WorkoutDetailsEvent.WorkoutExplored -> {
                // workoutDetailsParams returns an array of pairs that is spread into the map of
                // event properties.
                metrics.analytics.trackEvent("workout_explored",
                    mapOf(*metrics.workoutDetailsParams(workoutInfo))
                )
            }

            WorkoutDetailsEvent.WorkoutClosed -> {
                metrics.analytics.trackEvent("workout_closed",
                    mapOf(*metrics.workoutDetailsParams(workoutInfo))
                )
            }
            WorkoutDetailsEvent.CompleteWorkout -> {
                // A tap before the first state emission is ignored.
                val workoutState = (state.value?.workoutState ?: return)
                when {
                    workoutState == WorkoutState.REPLACE -> {
                        // The returns inside run leave send itself, so a non-plan source or a
                        // missing warmup or cooldown id drops the tap with no feedback.
                        val source = workoutInfo.source as? WorkoutSource.Plan ?: return
                        val workoutWithPhaseIds = workoutInfo.run {
                            WorkoutWithPhaseIds(
                                workoutId,
                                warmupId ?: return,
                                cooldownId ?: return
                            )
                        }
                        viewModelScope.launch {
                            onReplaceWorkoutContinuation(source, workoutWithPhaseIds)
                        }
                    }

                    // The completion overlay is posted before the start continuation is launched,
                    // so it appears before any suspending work.
                    workoutState.isReady() -> {
                        completionOverlayEvent.value = Event(true)
                        viewModelScope.launch {
                            onStartWorkoutContinuation()
                        }
                    }

                    else -> {
                        // Re-reads the state and posts it with the workout name so the screen can
                        // explain why the workout cannot start.
                        val workoutState =  state.value?.workoutState ?: return
                        workoutStateEvent.value = Event(Pair(workoutWithPhasesFlow.value?.workout?.workout?.name, workoutState))
                    }
                }
            }
            WorkoutDetailsEvent.ToggleFavorite -> {
                // With no state yet the current value counts as false, so the first tap asks for
                // favorite true; analytics logs the new value, not the old one.
                val isFavorite = state.value?.header?.favorite ?: false
                metrics.analytics.trackEvent("workout_favorite_toggled",
                    mapOf(
                        "workout_identifier" to workoutInfo.workoutId,
                        "workout_is_favorite" to !isFavorite,
                        "favorite_trigger" to workoutInfo.source.serializedSource()
                    )
                )
                viewModelScope.launch {
                    onTapFavoriteContinuation(!isFavorite)
                }
            }
            is WorkoutDetailsEvent.ToggleWarmUp -> {
                // checked means the warmup is included, so it is saved inverted: checked true
                // gives skipWarmup false. Only Current infos can be saved.
                val workoutInfo = workoutInfo as? WorkoutInfo.Current ?: return
                val checked = event.checked
                metrics.analytics.trackEvent("warmup_status_toggled",
                    mapOf(Pair("warmup_enabled", checked))
                )
                workoutUseCase.saveWorkout(
                    workoutInfo.copy(
                        skipWarmup = !checked
                    )
                )
            }
            is WorkoutDetailsEvent.ToggleCoolDown -> {
                // Same inversion as the warmup toggle: checked false saves skipCooldown true.
                val workoutInfo = workoutInfo as? WorkoutInfo.Current ?: return
                val checked = event.checked
                metrics.analytics.trackEvent("cooldown_status_toggled",
                    mapOf(Pair("cooldown_enabled", checked))
                )
                workoutUseCase.saveWorkout(
                    workoutInfo.copy(
                        skipCooldown = !checked
                    )
                )
            }
            WorkoutDetailsEvent.UnlockWorkout -> {
                // The when over the source is exhaustive across the four source types, so a new
                // source type needs its own unlock condition here; the paywall is started directly
                // with this view model's context.
                val connected = monopoly.isConnected()
                val unlockCondition = when (workoutInfo.source) {
                    is WorkoutSource.Library -> UnlockCondition.LOCKED_LIBRARY_WORKOUTS
                    is WorkoutSource.Plan -> UnlockCondition.LOCKED_PLAN
                    is WorkoutSource.Challenge -> UnlockCondition.LOCKED_CHALLENGE
                    is WorkoutSource.History -> UnlockCondition.LOCKED_WORKOUT_HISTORY
                }
                PayWallActivity.start(
                    context,
                    connected,
                    unlockCondition,
                    false
                )
            }
            WorkoutDetailsEvent.FinishWorkout -> {
                // Only a Current info can be marked as completed; completed or other infos are
                // ignored.
                val workoutInfo = workoutInfo as? WorkoutInfo.Current ?: return
                viewModelScope.launch {
                    onTapMarkAsCompletedContinuation(workoutInfo)
                }
            }
            WorkoutDetailsEvent.Dismiss -> {
                navigateBackEvent.value = Event(Unit)
            }
            is WorkoutDetailsEvent.OnReplaceExercise -> {
                // A set without an exercise has nothing to replace, so the tap is dropped.
                val exerciseId = event.item.set.exercise?.id ?: return
                val options = ReplaceExerciseOptions(
                    workoutInfo.source,
                    exerciseId,
                    event.item.workoutPhase,
                    event.item.circuitExerciseIndex
                )
                replaceExerciseEvent.value = Event(options)
                viewModelScope.launch {
                    // Read again inside the coroutine, so the analytics uses the info at launch
                    // time, which may differ from the source captured in options.
                    val workoutInfo = workoutInfo
                    val user = userUseCase.observeUserInfo().first()
                    metrics.analytics.trackEvent("exercise_replaced_triggered",
                        mapOf(
                            "workout_identifier" to workoutInfo.workoutId,
                            "original_exercise_identifier" to options.exerciseId,
                            "warmup_identifier" to workoutInfo.warmupId,
                            "cooldown_identifier" to workoutInfo.cooldownId,
                            "workout_phase" to when (options.workoutPhase) {
                                // Phases are mapped to the lower-case names sent with the
                                // analytics event.
                                WorkoutPhase.WARMUP -> "warmup"
                                WorkoutPhase.COOLDOWN -> "cooldown"
                                WorkoutPhase.WORKOUT -> "workout"
                            },
                            "user_fitness_level" to user.fitnessLevel.id,
                            "old_exercise_identifier" to options.exerciseId
                        )
                    )
                }
            }
        }
    }

    /**
     * The title defaults to the workout name. Challenge workouts, and history entries whose
     * completed record came from a challenge, use a day-number title instead and hide the favorite
     * button; a failed history lookup is only logged, and the name stays.
     */
    private suspend fun buildHeader(
        workout: Workout,
        workoutInfo: WorkoutInfo,
        userFavorites: List<Workout>
    ): WorkoutDetailsUiEntity.WorkoutDetailsHeaderUiEntity {
        var title = workout.name
        var isDayNumberTitle = false
        val source = workoutInfo.source

        when (source) {
            is WorkoutSource.Challenge -> {
                title =
                    context.getString(R.string.profile_workout_history_day_number, source.day)
                isDayNumberTitle = true
            }

            is WorkoutSource.History -> {
                try {
                    // The cast throws if the repository returns another info type, and the catch
                    // below turns that into a log entry.
                    val workout = workoutHistoryUseCase.workoutRepository.completedWorkoutInfo(
                        workoutInfo.workoutId,
                        source.completionDate
                    ) as WorkoutInfo.Completed
                    val innerSource = workout.source
                    if (innerSource is WorkoutSource.Challenge) {
                        title = context.getString(
                            R.string.profile_workout_history_day_number,
                            innerSource.day
                        )
                        isDayNumberTitle = true
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
            else -> {}
        }

        // The image is chosen at random only once per view model, so later emissions, even with a
        // different focus, keep the first image and the header does not flicker.
        if (!::focusImageCache.isInitialized) {
            focusImageCache = workoutUseCase.randomFocusImage(workout.focus).url
        }

        // The workout counts as a favorite when any favorite has the same id as the info's
        // workoutId.
        val isFavorite = userFavorites.any { it.id == workoutInfo.workoutId }

        // Duration and calories come from the completed record for completed infos, so history
        // shows what was actually done, and from the workout's defaults otherwise.
        return WorkoutDetailsUiEntity.WorkoutDetailsHeaderUiEntity(
            title = title,
            showFavorite = !isDayNumberTitle,
            favorite = isFavorite,
            duration = when (workoutInfo) {
                is WorkoutInfo.Completed -> workoutInfo.duration
                else -> workout.duration
            },
            isTimeCapped = workout.timeCapped,
            calories = when (workoutInfo) {
                is WorkoutInfo.Completed -> workoutInfo.calories
                else -> workout.calories
            },
            focus = workout.focus,
            focusImage = focusImageCache
        )
    }
}
