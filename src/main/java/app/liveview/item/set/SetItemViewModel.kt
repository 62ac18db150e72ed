/*
 * Runs the timing of one workout set during a live session: a short spoken countdown, a timer that
 * ticks once per second and updates text and progress LiveData, and audio cues near the end or at
 * the halfway point. Both loops run on the main dispatcher in a scope tied to viewModelJob, so
 * clearing the ViewModel cancels them. A timer tick is skipped without using up time while the
 * countdown job is active or LiveViewViewModel.shouldTrackQuit is set. Both loops read the set
 * from setItem, and the timer reads it on every tick.
 */
package app.liveview.item.set

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.sounds.repository.SoundEffect
import app.workout.WorkoutUseCase
import app.workout.entity.ExerciseFocusType
import app.workout.entity.SetType
import app.liveview.LiveViewViewModel
import workout.overview.WorkoutPlan.SetItem
import com.google.android.exoplayer2.PlaybackParameters
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.TimeUnit

class SetItemViewModel(private val workoutUseCase: WorkoutUseCase) : ViewModel() {

    val viewModelJob = Job()
    /**
     * The main dispatcher lets these coroutines assign LiveData values directly.
     */
    val scope = CoroutineScope(Dispatchers.Main + viewModelJob)

    var timerJob: Job? = null
    var countDownJob: Job? = null

    var setItem : SetItem? = null

    /**
     * Starts as null, so observers see no countdown text until the first countdown runs.
     */
    val countDownText = MutableLiveData<String>().also { it.value = null }
    val timerText = MutableLiveData<String>()
    val progress = MutableLiveData<Int>()
    var isRunning = false

    val countDownActive = MutableLiveData<Event<Boolean?>>()
    val timerFinished = MutableLiveData<Event<Boolean?>>()
    val playbackStopped = MutableLiveData<Event<Boolean?>>()

    val soundFile = MutableLiveData<File>()

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    /**
     * Does nothing when setItem is null. For a time-bound set it starts the timer only if none is
     * active, so a running timer is not reset. It then starts a 3-second countdown, and the
     * timer's ticks are skipped until that countdown ends.
     */
    fun finishSet() {
        setItem?.let {
            val currentSet = it.set
            if (currentSet.type == SetType.TIME_BOUND) {
                if (timerJob == null || timerJob?.isActive == false) {
                    startTimer(currentSet.duration)
                }
            }
            LiveViewViewModel.shouldTrackQuit = false
            playbackStopped.value = Event(false)
            LiveViewActivity.videoPlayer.player?.setPlaybackParameters(PlaybackParameters(1.0f))
            if (currentSet.type == SetType.TIME_BOUND) {
                startCountDown(3, false)
            }
        }
    }

    fun startCountDown(seconds: Int, shouldStartTimer: Boolean) {
        // Cancelling the earlier job first keeps two countdowns from writing countDownText at the
        // same time.
        countDownJob?.cancel()
        countDownJob = scope.launch {
            countDownActive.value = Event(true)
            for (time in seconds downTo 1) {
                countDownText.value = "$time"
                delay(TimeUnit.SECONDS.toMillis(1))
            }
            countDownText.value = TDFApplication.appContext.getString(R.string.live_go)
            // The GO sound may need a download, so it runs alongside the one-second hold and does
            // not lengthen it.
            val job = async {
                getSoundUri(SoundEffect.GO)?.let { LiveViewActivity.audioPlayer.play(it) }
            }
            delay(TimeUnit.SECONDS.toMillis(1))
            if (shouldStartTimer) {
                setItem?.let { startTimer(it.set.duration) }
            }
            // Observers are told the countdown has ended before the sound is awaited.
            countDownActive.value = Event(false)
            job.await()
        }
    }

    private suspend fun getSoundUri(sound: SoundEffect) : Uri? {
        // A null file gives a null Uri, and callers then skip that sound.
        val file = workoutUseCase.mediaRepository.downloadGenericWorkoutSoundIfNeeded(sound)
        return if (file != null) Uri.fromFile(file) else null
    }

    fun startTimer(duration: Int) {
        timerJob?.cancel()
        timerJob = scope.launch {
            var totalDuration = TimeUnit.SECONDS.toMillis(duration.toLong())
            // The loop has no useful upper bound. It stops when the job cancels itself at zero or
            // the scope is cancelled.
            for (i in 1..Int.MAX_VALUE) {
                delay(TimeUnit.SECONDS.toMillis(1))
                // The skip comes before the decrement, so a paused second does not count against
                // the set.
                if (LiveViewViewModel.shouldTrackQuit || countDownJob?.isActive == true) {
                    continue
                }
                val uris = arrayListOf<Uri>()
                totalDuration -= TimeUnit.SECONDS.toMillis(1)
                val remaining = totalDuration.coerceAtLeast(0)
                // Takes minutes within the hour and seconds within the minute. For example, 125000
                // ms gives 2 and 5, shown as "02:05".
                val minutes = TimeUnit.MILLISECONDS.toMinutes(remaining) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remaining))
                val seconds = TimeUnit.MILLISECONDS.toSeconds(remaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remaining))
                timerText.value = String.format("%02d:%02d", minutes, seconds).trim()
                // Progress is the number of elapsed seconds. For example, a 45-second set with
                // 30000 ms left gives 15.
                progress.value = ((setItem?.set?.duration ?: 0) - (totalDuration.toInt() / 1000))

                if (totalDuration == 0L) {
                    // The job cancels itself, so the rest of this tick still runs. The loop stops
                    // at the next delay.
                    timerJob?.cancel()
                    countDownJob?.cancel()
                    timerFinished.value = Event(true)
                } else {
                    // A warning plays only when the set is long enough. For example, a 15-second
                    // set gets the 3-second cue but not the ten-second one.
                    val soundEffect: SoundEffect? = when {
                        totalDuration == 3000L -> SoundEffect.COUNTDOWN
                        totalDuration == 10000L && duration >= 20 -> SoundEffect.TEN_SECONDS_TO_GO
                        totalDuration == 30000L && duration >= 60 -> SoundEffect.THIRTY_SECONDS_TO_GO
                        totalDuration == 60000L && duration >= 120 -> SoundEffect.SIXTY_SECONDS_TO_GO
                        totalDuration == 120000L && duration >= 240 -> SoundEffect.TWO_MINUTES_TO_GO
                        else -> null
                    }
                    soundEffect?.let { getSoundUri(it) }?.let { uris.add(it) }
                }
                // Halfway through a timed set with alternating sides, announce the switch
                setItem?.let {
                    val currentSet = it.set
                    // For a 40-second set, this matches when 20000 ms remain.
                    if (currentSet.type == SetType.TIME_BOUND && totalDuration == currentSet.duration * 1000L / 2) {
                        val alternationType = currentSet.exercise?.alternationType
                        if (alternationType in listOf(ExerciseFocusType.ARM, ExerciseFocusType.LEG, ExerciseFocusType.SIDE)) {
                            val soundFocusEffect: SoundEffect = when (alternationType) {
                                ExerciseFocusType.ARM -> SoundEffect.SWITCH_ARMS
                                ExerciseFocusType.LEG -> SoundEffect.SWITCH_LEGS
                                else -> SoundEffect.SWITCH_SIDES
                            }
                            getSoundUri(soundFocusEffect)?.let { uri -> uris.add(uri) }
                            // The 5-second countdown also pauses the timer's ticks while the
                            // switch is announced.
                            startCountDown(5, false)
                        }
                    }
                }
                if (uris.isNotEmpty()) {
                    // All cues gathered in this tick are passed to the player in one call.
                    LiveViewActivity.audioPlayer.play(*uris.toTypedArray())
                }
            }
        }
    }
}
