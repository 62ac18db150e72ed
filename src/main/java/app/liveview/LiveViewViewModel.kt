package app.liveview

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.args.ProgressFlag
import app.args.clock
import app.core.AnalyticsTracker
import app.di.getWorkoutStateAt
import app.di.isCoolDown
import app.di.isWarmUp
import app.di.isWorkout
import app.di.launchSynchronizedTimer
import app.serializedWorkoutPhase
import app.di.setFlag
import app.util.toUnixSeconds
import app.workout.WorkoutChallengeUseCase
import app.workout.WorkoutUseCase
import app.workout.entity.FeedbackRating
import app.workout.entity.SkipReason
import app.workout.entity.WorkoutType
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewActivity
import com.dormevan.thirtydayfitness.ui.liveview.WorkoutStats
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.extensions.trackEvent
import timber.log.Timber
import org.koin.core.KoinComponent
import workout.overview.WorkoutPhase2
import workout.overview.WorkoutPlan

class LiveViewViewModel(
    val context: Context,
    val workoutUseCase: WorkoutUseCase,
    private val challengeUseCase: WorkoutChallengeUseCase,
    val metrics: AnalyticsTracker,
    val workoutSource: WorkoutSource
) : ViewModel(), KoinComponent {

    val workoutInfoLiveData = workoutUseCase.observeWorkout(workoutSource)
    private val workoutLiveData = workoutUseCase.workoutWithPhases(workoutSource)

    private val viewModelJob = Job()
    private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    val workoutListModel = MediatorLiveData<WorkoutPlan>()

    // Live object to track the currently selected item
    // - It's set to -1 in init until the workout is loaded
    // - It's updated when the user changes position
    val currentPosition = MutableLiveData<Int>()

    // Live bool to track whether the playback controls are shown
    val isWorkoutInProgress = MutableLiveData<Boolean>()

    // Live object to track the current workout state
    // - Determines the workout progress
    val workoutState = MutableLiveData<WorkoutPhase2>()

    // Live object to track the set progress
    val currentSetProgress = MutableLiveData<Float>()

    // Live object to track the progress range of the current workout part. Only applies to:
    // - WarmUp
    // - Standard
    // - CoolDown
    // Contains a pair <Int, Int>:
    // - left value: the current position used for the progress
    // - right value: the end of the current range
    val progressRange = MutableLiveData<kotlin.Pair<Int, Int>>()

    // Furthest position reached by the user
    var furthestPosition: Int = 0
        private set
    lateinit var completedInfo: WorkoutInfo.Completed

    // Live object used to track the workout finish event (to navigate out if the workout is finished)
    val finishEvent = MutableLiveData<Event<Unit>>()

    // The header timer's text
    val timerText = MutableLiveData<String>()

    // Live events
    val quitEvent = MutableLiveData<Event<Boolean>>()
    val pauseEvent = MutableLiveData<Event<Boolean>>()
    val resumeEvent = MutableLiveData<Event<Boolean>>()
    val positionEvent = MutableLiveData<Event<Int>>()
    val warmUpEvent = MutableLiveData<Event<Boolean>>()
    val coolDownEvent = MutableLiveData<Event<Boolean>>()

    // Track variables of the most recent exercise and set started
    var lastExercisePosition: Int = 0
    var currentSetPosition: Int = 0
    var warmUpCount: Int = 0
    var isPaused: Boolean = false
    var lastNavigableIndex: Int = -1
    var workoutStats = WorkoutStats()

    // The header timer's seconds, kept over a recreation of the screen
    var previousTimerSeconds: Int = 0

    // The page shown before a recreation: restored as the current position
    var previousIndex: Int
        get() = currentPosition.value ?: 0
        set(value) { currentPosition.value = value }

    // The furthest page the user may not go back behind, kept over a recreation of the screen
    var allowedPositionBarrier: Int
        get() = furthestPosition
        set(value) = updateFurthestPosition(value)

    private var trackingJob: Job? = null

    companion object {
        /**
         * Set to true when the workout is paused
         */
        var shouldTrackQuit = true

        /**
         * Static callbacks set by the view model, reset to no-ops when it's cleared
         */
        var warmUpCallback: Function0<Unit> = {}
        var standardCallback: Function0<Unit> = {}
        var coolDownCallback: Function0<Unit> = {}
    }

    init {
        // Set current position to -1 until we actually load the workout
        currentPosition.value = -1

        // Load the workout list model whenever the workout data changes
        workoutListModel.addSource(workoutLiveData.filterNotNull().asLiveData()) { workoutWithPhases ->
            viewModelScope.launch {
                initialLoadCoroutine(workoutWithPhases)
            }
        }

        // Reset the last navigable index until the workout is loaded
        lastNavigableIndex = -1

        // Start the timer that updates the set progress
        trackingJob?.cancel()
        // Any earlier timer is cancelled first so only one job updates the set progress. The timer
        // is also bound to viewModelJob, which onCleared cancels.
        trackingJob = viewModelScope.launchSynchronizedTimer {

            // Update the workout stats
            updateSetProgress()
            // Count the header timer's second and the time spent in the current part
            TimerTickAction(this@LiveViewViewModel)()
        }

        // Init the callback functions
        warmUpCallback = CounterStateAction(
            action = 0,
            liveViewViewModel = this
        )
        standardCallback = CounterStateAction(
            action = 1,
            liveViewViewModel = this
        )
        coolDownCallback = CounterStateAction(
            action = 2,
            liveViewViewModel = this
        )

    }

    suspend fun fetchWorkoutTitle(): String {
        val workoutString = context.getString(R.string.live_ready_workout)
        return when (val source = getWorkoutInfo().source) {
            is WorkoutSource.Challenge -> {
                // The !! assumes every challenge source refers to a challenge that loads.
                val challenge = challengeUseCase.loadChallenge(source.id)!!
                "${challenge.name} - ${context.getString(R.string.profile_workout_history_day_number).format(source.day)}"
            }
            else -> workoutString
        }
    }

    override fun onCleared() {
        // Cancel all the ongoing coroutines
        viewModelJob.cancel()

        // Reset the callbacks
        warmUpCallback = {}
        standardCallback = {}
        coolDownCallback = {}

    }

    /**
     * Update the furthest position and set the workout state only when it changes
     */
    fun updateWorkoutState(newWorkoutState: WorkoutPhase2) {

        // Update the furthest position based on the part of the workout the current position is in
        val tempWorkoutListModel = workoutListModel.value
        if (tempWorkoutListModel != null) {
            var startWarmUpPosition: Int = tempWorkoutListModel.items.indexOfFirst { it.type == WorkoutPlan.ItemType.START_WARM_UP }
            var warmUpPosition: Int = startWarmUpPosition + 1
            val startWorkoutPosition: Int = tempWorkoutListModel.items.indexOfFirst { it.type == WorkoutPlan.ItemType.START_WORKOUT }
            val standardPosition: Int = startWorkoutPosition + 1
            var startCoolDownPosition: Int = tempWorkoutListModel.items.indexOfFirst { it.type == WorkoutPlan.ItemType.START_COOL_DOWN }
            var coolDownPosition: Int = startCoolDownPosition + 1
            val finishWorkoutPosition: Int = tempWorkoutListModel.items.size - 1

            // Handle the simple cases (WuSkipped, CdSkipped or both)
            if (startWarmUpPosition == -1) {
                startWarmUpPosition = startWorkoutPosition
                warmUpPosition = startWarmUpPosition
            }
            if (startCoolDownPosition == -1) {
                startCoolDownPosition = finishWorkoutPosition
                coolDownPosition = startCoolDownPosition
            }

            // Track the current position in order to know which part of the workout the user is doing
            val position = this.currentPosition.value ?: 0

            // Each band raises furthestPosition only to the first index of its part, never to the
            // exact position. Example: position 6 inside a standard part that starts after
            // START_WORKOUT at 4 records 5.
            if (position == 0) {
                this.updateFurthestPosition(startWarmUpPosition)
            } else if (1 <= position && startWorkoutPosition > position) {
                this.updateFurthestPosition(warmUpPosition)
            } else if (position == startWorkoutPosition) {
                this.updateFurthestPosition(startWorkoutPosition)
            } else if (startWorkoutPosition + 1 <= position && startCoolDownPosition > position) {
                this.updateFurthestPosition(standardPosition)
            } else if (position == startCoolDownPosition) {
                this.updateFurthestPosition(startCoolDownPosition)
            } else if (startCoolDownPosition + 1 <= position && finishWorkoutPosition > position) {
                this.updateFurthestPosition(coolDownPosition)
            } else {
                this.updateFurthestPosition(finishWorkoutPosition)
            }
        }

        // Set new workout state
        if (newWorkoutState == workoutState.value) {
            return
        }

        // Update the workoutState live object element
        workoutState.value = newWorkoutState

        // Update the last navigable index for the new state
        if (newWorkoutState.isWarmUp) {
            this.updateStartedSets(WorkoutPhase2.WARM_UP)
        } else if (newWorkoutState.isWorkout) {
            this.updateStartedSets(WorkoutPhase2.STANDARD)
        } else if (newWorkoutState.isCoolDown) {
            this.updateStartedSets(WorkoutPhase2.COOL_DOWN)
        } else if (newWorkoutState == WorkoutPhase2.COMPLETED) {
            this.updateStartedSets(WorkoutPhase2.COMPLETED)

            viewModelScope.launch {
                finishWorkoutCoroutine()
            }

        }
    }

    fun updateSetProgress() {

        // Update currentSetProgress
        workoutStats.currentSetProgress = this.currentSetPosition

        // Start the WU / CD time spent at 0, if the Workout is not skipping WU or CD
        if (!this.getWorkoutInfo().skipWarmup && workoutStats.warmUpTime == null) {
            workoutStats.warmUpTime = 0
        }
        if (!this.getWorkoutInfo().skipCooldown && workoutStats.coolDownTime == null) {
            workoutStats.coolDownTime = 0
        }

        // Update numberOfStartedSets based on the lastExercisePosition
        val tempWorkoutListModel = workoutListModel.value
        if (tempWorkoutListModel != null) {

            // Clamp a negative set position
            if (currentSetPosition < 0) {
                currentSetPosition = 0
            }

            // Find the start of the workout and the start of the cool down
            val startWorkoutPosition: Int = tempWorkoutListModel.items.indexOfFirst { it.type == WorkoutPlan.ItemType.START_WORKOUT }
            var endWorkoutPosition: Int = tempWorkoutListModel.items.indexOfFirst { it.type == WorkoutPlan.ItemType.START_COOL_DOWN }

            // Handle emptyCD
            if (endWorkoutPosition == -1) {
                // Without a cool-down, FINISH_WORKOUT marks the end of the standard part.
                endWorkoutPosition = tempWorkoutListModel.items.indexOfFirst { it.type == WorkoutPlan.ItemType.FINISH_WORKOUT }
            }

            // Count the sets that have been started
            val exercises: List<WorkoutPlan.Item> = tempWorkoutListModel.items.subList(
                startWorkoutPosition + 1,
                (lastExercisePosition + 1).coerceIn(startWorkoutPosition + 1, endWorkoutPosition)
            )
            val onlySets: List<WorkoutPlan.Item> = exercises.filter { it.type == WorkoutPlan.ItemType.SET }

            // Update the stats
            workoutStats.numberOfStartedSets = onlySets.size
        }
    }

    /**
     * Returns the workout of the loaded workout data, if any
     */
    fun currentExerciseInfo(): app.workout2.Workout? {
        return workoutLiveData.value?.workout?.workout
    }

    /** The workout part being played, if loaded. */
    fun currentExercise() = currentExerciseInfo()

    fun getWorkoutInfo(): WorkoutInfo {
        return workoutInfoLiveData.value
    }

    fun trackWarmUpQuit() {

        val currentWorkoutState = this.workoutState.value ?: return
        val tempWorkoutListModel = this.workoutListModel.value

        if (tempWorkoutListModel == null) {
            Timber.e("WorkoutListModel was null. Not tracking.")
        }

        if (currentWorkoutState == WorkoutPhase2.WARM_UP && tempWorkoutListModel != null) {

            // Track 'warmup_quitted' event
            val trackingType = this.getWorkoutInfo()
            val livePosition = currentPosition.value ?: 0
            // The lookup at livePosition throws if the position is outside the item list.
            val exerciseId: String? = (tempWorkoutListModel.items[livePosition] as? WorkoutPlan.SetItem)?.set?.exercise?.exerciseId
            val eventProperties = mutableMapOf<String, Any?>(
                *metrics.workoutEventParams(tempWorkoutListModel, trackingType),
                "exercise_identifier" to exerciseId,
                "live_card_index" to livePosition
            )
            metrics.analytics.trackEvent("warmup_quitted", eventProperties)
        }
    }

    fun pauseWorkout(position: Int) {
        // Pausing re-arms quit tracking before the position event is emitted.
        shouldTrackQuit = true
        positionEvent.value = Event(position)
    }

    fun onWorkoutQuitFeedback(feedback: SkipReason) {

        viewModelScope.launch {

            // Track quitting session before applying the feedback
            val workoutPart = getCurrentPart()
            if (workoutPart != null) {
                // The !! assumes the list model is loaded whenever a workout part is known.
                val tempWorkoutListModel = workoutListModel.value!!
                val trackingType = this@LiveViewViewModel.getWorkoutInfo()
                val livePosition = currentPosition.value ?: 0
                val exerciseId: String? =
                    (tempWorkoutListModel.items[livePosition] as? WorkoutPlan.SetItem)?.set?.exercise?.exerciseId
                val eventProperties = mutableMapOf<String, Any?>(
                    *metrics.workoutEventParams(tempWorkoutListModel, trackingType),
                    "exercise_identifier" to exerciseId,
                    "live_card_index" to livePosition,
                    "live_session_part_quitted" to workoutPart.serializedWorkoutPhase,
                    "live_session_quitted_feedback" to feedback.serializedValue
                )
                metrics.analytics.trackEvent("live_session_quitted", eventProperties)
            }

            when (feedback) {
                SkipReason.TOO_DIFFICULT -> workoutUseCase.applyWorkoutFeedback(
                    getWorkoutInfo(),
                    FeedbackRating.TOO_HARD
                )
                SkipReason.TOO_EASY -> workoutUseCase.applyWorkoutFeedback(
                    getWorkoutInfo(),
                    FeedbackRating.TOO_EASY
                )
                else -> Unit
            }
        }
    }

    fun playItem(item: WorkoutPlan.Item?) {
        if (item == null) {
            return
        }

        // Start the audio
        viewModelScope.launch {
            LiveViewActivity.audioPlayer.playAudio(this@LiveViewViewModel, item)
        }

        // Start the video
        viewModelScope.launch {
            LiveViewActivity.videoPlayer.play(item)
        }
    }

    /**
     * Support functions
     */
    fun updateStartedSets(newWorkoutState: WorkoutPhase2) {
        if (newWorkoutState.isWarmUp) {
            lastNavigableIndex = 0
        } else if (newWorkoutState.isWorkout) {
            // Time-capped workouts use the workout duration as the last navigable index. Every
            // other part resets it to 0. COMPLETED leaves it unchanged.
            lastNavigableIndex = if (this.currentExerciseInfo()?.timeCapped == true) {
                this.currentExerciseInfo()?.duration ?: 0
            } else {
                0
            }
        } else if (newWorkoutState.isCoolDown) {
            lastNavigableIndex = 0
        }
    }

    fun onPositionChanged(position: Int) {

        val tempWorkoutListModel = workoutListModel.value ?: return

        val previousPosition = currentPosition.value ?: 0
        val newWorkoutState = tempWorkoutListModel.getWorkoutStateAt(position)

        // Update the position only if it has changed
        if (previousPosition != position) {

            // Update current position
            LiveViewActivity.videoPlayer.player?.setPlayWhenReady(false)
            // The position must be set before onPositionSelected, because updateWorkoutState reads
            // currentPosition.
            currentPosition.value = position
            onPositionSelected(position)

            // Update lastExercisePosition if the new item is an exercise
            if (newWorkoutState.isWorkout) {
                lastExercisePosition = position
            }
        }

        val oldWorkoutState = this.workoutState.value
        val trackingType = getWorkoutInfo()

        // Track the events of the workout parts when moving from one part to the next
        when (Pair(oldWorkoutState, newWorkoutState)) {
            Pair(WorkoutPhase2.WARM_UP_START, WorkoutPhase2.WARM_UP) -> {
                val eventProperties = mutableMapOf<String, Any?>(
                    *metrics.workoutEventParams(tempWorkoutListModel, trackingType)
                )
                metrics.analytics.trackEvent("warmup_started", eventProperties)
            }
            Pair(WorkoutPhase2.WARM_UP, WorkoutPhase2.STANDARD_START) -> {
                val warmUpTime = workoutStats.warmUpTime
                if (warmUpTime != null) {
                    val eventProperties = mutableMapOf<String, Any?>(
                        *metrics.workoutEventParams(tempWorkoutListModel, trackingType),
                        "warmup_time_spent" to warmUpTime
                    )
                    metrics.analytics.trackEvent("warmup_completed", eventProperties)
                } else {
                    Timber.e("WarmUpTime was null. Not tracking.")
                }
            }
            Pair(WorkoutPhase2.STANDARD_START, WorkoutPhase2.STANDARD) -> {
                val eventProperties = mutableMapOf<String, Any?>(
                    *metrics.workoutEventParams(tempWorkoutListModel, trackingType)
                )
                metrics.analytics.trackEvent("workout_started", eventProperties)
            }
            Pair(WorkoutPhase2.STANDARD, WorkoutPhase2.COOL_DOWN_START), Pair(WorkoutPhase2.STANDARD, WorkoutPhase2.COMPLETED) -> {
                val eventProperties = mutableMapOf<String, Any?>(
                    *metrics.workoutEventParams(tempWorkoutListModel, trackingType),
                    "workout_time_spent" to workoutStats.workoutTime
                )
                metrics.analytics.trackEvent("workout_completed", eventProperties)
            }
            Pair(WorkoutPhase2.COOL_DOWN_START, WorkoutPhase2.COOL_DOWN) -> {
                val eventProperties = mutableMapOf<String, Any?>(
                    *metrics.workoutEventParams(tempWorkoutListModel, trackingType)
                )
                metrics.analytics.trackEvent("cooldown_started", eventProperties)
            }
            Pair(WorkoutPhase2.COOL_DOWN, WorkoutPhase2.COMPLETED) -> {
                val coolDownTime = workoutStats.coolDownTime
                if (coolDownTime != null) {
                    val eventProperties = mutableMapOf<String, Any?>(
                        *metrics.workoutEventParams(tempWorkoutListModel, trackingType),
                        "cooldown_time_spent" to coolDownTime
                    )
                    metrics.analytics.trackEvent("cooldown_completed", eventProperties)
                } else {
                    Timber.e("CoolDownTime was null.")
                }
            }
        }

        // Track 'exercise_completed' event for the previous item if it is an exercise
        if (previousPosition >= 0) {

            // Update timeElapsedBetweenQuits
            var timeElapsedBetweenQuits = 0.0
            if (previousPosition != position) {
                val nowDate = clock().toUnixSeconds()
                timeElapsedBetweenQuits = nowDate - metrics.sessionTimestamp
                metrics.sessionTimestamp = nowDate
            }
            // Only set items produce exercise_completed. Other item types are cast to null and
            // skipped.
            val exercise = (tempWorkoutListModel.items[previousPosition] as? WorkoutPlan.SetItem)?.set?.exercise
            val setItem = (tempWorkoutListModel.items[previousPosition] as? WorkoutPlan.SetItem)
            if (setItem != null && exercise != null) {
                val exerciseID: String = exercise.exerciseId
                val liveCardIndex: Int = previousPosition
                val numberOfReps: Any? = setItem.set.repetitions
                val numberOfSeconds: Any? = setItem.set.duration
                val secondsElapsedSinceLastQuit: Any = timeElapsedBetweenQuits

                // Track 'exercise_completed' event
                val eventProperties = mutableMapOf<String, Any?>(
                    *metrics.workoutEventParams(tempWorkoutListModel, trackingType),
                    "exercise_identifier" to exerciseID,
                    "live_card_index" to liveCardIndex,
                    "repetitions" to numberOfReps,
                    "exercise_duration" to numberOfSeconds,
                    "exercise_time_spent" to secondsElapsedSinceLastQuit
                )
                metrics.analytics.trackEvent("exercise_completed", eventProperties)
            }
        }

        // Update workoutState only if it has changed
        updateWorkoutState(newWorkoutState)

    }

    fun onPositionSelected(position: Int) {

        val tempWorkoutListModel = workoutListModel.value ?: return
        val newWorkoutState = tempWorkoutListModel.getWorkoutStateAt(position)

        // Update the progressRange directly for the WU and the CD
        if (newWorkoutState.isWarmUp || newWorkoutState.isCoolDown) {
            updateProgressRange(newWorkoutState, position)

        // Set the progress for the start of the workout
        } else if (newWorkoutState == WorkoutPhase2.STANDARD_START) {
            updateProgressRange(newWorkoutState, position)

        // Set the progress range only for Std without timeCapped
        } else if (newWorkoutState == WorkoutPhase2.STANDARD
            && this.currentExerciseInfo()?.timeCapped != true) {

            updateProgressRange(newWorkoutState, position)

        // Set the progress range also for the finish
        } else if (newWorkoutState == WorkoutPhase2.COMPLETED) {
            updateProgressRange(newWorkoutState, position)

        }
    }

    fun updateFurthestPosition(position: Int) {
        // The furthest position only ever grows.
        if (furthestPosition < position) {
            furthestPosition = position
        }
    }

    fun updateProgressRange(newState: WorkoutPhase2, position: Int) {

        val tempWorkoutListModel = workoutListModel.value ?: return

        when (newState) {

            // It's the beginning of the workout, used to reset the progress to zero
            WorkoutPhase2.WARM_UP_START -> {
                this.setSetProgress(0f)
            }
            WorkoutPhase2.WARM_UP -> {
                // The warm-up range uses absolute list positions, unlike the standard and
                // cool-down ranges, which are relative to their start markers. If the plan has no
                // START_WORKOUT this becomes -2.
                val endWarmUpIndex: Int = tempWorkoutListModel.items.indexOfFirst { it.type == WorkoutPlan.ItemType.START_WORKOUT } - 1
                progressRange.value = Pair(
                    position, // left
                    endWarmUpIndex // right
                )
            }
            WorkoutPhase2.STANDARD_START -> {
                if (this.getWorkoutInfo().skipWarmup) {
                    this.setSetProgress(0f)
                } else {
                    this.setSetProgress(1f)
                }
            }
            WorkoutPhase2.STANDARD -> {
                val startWorkoutIndex: Int = tempWorkoutListModel.items.indexOfFirst { it.type == WorkoutPlan.ItemType.START_WORKOUT }
                // With no START_COOL_DOWN item the standard part runs up to the last item, so the
                // last index stands in as its end.
                val endWorkoutIndex: Int = tempWorkoutListModel.items.indexOfFirst { it.type == WorkoutPlan.ItemType.START_COOL_DOWN }.let { startCoolDownIndex ->
                    if (startCoolDownIndex == -1) {
                        tempWorkoutListModel.items.size - 1
                    } else startCoolDownIndex
                }
                // Standard progress counts from START_WORKOUT, and the right value is the number
                // of items between START_WORKOUT and the cool-down start (or the last item).
                // Example: START_WORKOUT at 4 and START_COOL_DOWN at 10 give a right value of 5,
                // and position 6 gives a left value of 2.
                progressRange.value = Pair(
                    position - startWorkoutIndex, // left
                    endWorkoutIndex - startWorkoutIndex - 1 // right
                )
            }
            WorkoutPhase2.COOL_DOWN_START -> {
                this.setSetProgress(1f)
            }
            WorkoutPhase2.COOL_DOWN -> {
                val startCoolDownIndex: Int = tempWorkoutListModel.items.indexOfFirst { it.type == WorkoutPlan.ItemType.START_COOL_DOWN }
                val endCoolDownIndex: Int = tempWorkoutListModel.items.indexOfFirst { it.type == WorkoutPlan.ItemType.FINISH_WORKOUT } - 1
                progressRange.value = Pair(
                    position - startCoolDownIndex, // left
                    endCoolDownIndex - startCoolDownIndex // right
                )
            }
            WorkoutPhase2.COMPLETED -> {
                this.setSetProgress(1f)
            }
        }
    }

    /** A set was started: the started sets are counted again. */
    fun updateWorkoutStats(item: WorkoutPlan.SetItem?) {
        if (item != null) updateSetProgress()
    }

    fun setSetProgress(progress: Float) {
        currentSetProgress.value = progress
    }

    fun showPlaybackControls() {
        isWorkoutInProgress.value = true
        // The mute state is saved as a flag as well as applied to the player, so it outlives this
        // screen.
        LiveViewActivity.audioPlayer.setMuted(true)
        setFlag(ProgressFlag.MuteLiveView(), true)
    }

    fun hidePlaybackControls() {
        isWorkoutInProgress.value = false
        LiveViewActivity.audioPlayer.setMuted(false)
        setFlag(ProgressFlag.MuteLiveView(), false)
    }

    fun getCurrentPart(): WorkoutType? {
        val livePartOfWorkout = this.workoutState.value ?: return null
        return when (livePartOfWorkout) {
            WorkoutPhase2.WARM_UP_START, WorkoutPhase2.WARM_UP -> WorkoutType.WARM_UP
            WorkoutPhase2.STANDARD_START, WorkoutPhase2.STANDARD -> WorkoutType.STANDARD
            WorkoutPhase2.COOL_DOWN_START, WorkoutPhase2.COOL_DOWN -> WorkoutType.COOL_DOWN
            // COMPLETED belongs to no part, so no quit is tracked for it.
            WorkoutPhase2.COMPLETED -> null
        }
    }
}
