package com.dormevan.thirtydayfitness.ui.liveview.audio

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.liveview.LiveViewViewModel
import app.sounds.repository.MediaRepository
import app.sounds.repository.SoundEffect
import com.dormevan.thirtydayfitness.TDFApplication
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import org.koin.core.KoinComponent
import org.koin.core.inject
import workout.overview.WorkoutPlan

/**
 * The live workout's voice: the exercise names and the cue sounds (go, countdown, switch sides, rest, part
 * complete), played one after the other on the activity's lifecycle. Muted, it plays nothing.
 */
class AudioPlayerLifecycle : LifecycleObserver, KoinComponent {
    /**
     * Null before ON_CREATE and after ON_DESTROY; play and setMuted then leave the player alone.
     */
    var player: SimpleExoPlayer? = null
    private val mediaRepository: MediaRepository by inject()
    private var muted = false

    /**
     * True while the voice is muted: the view model's `showPlaybackControls` mutes and `hidePlaybackControls` unmutes,
     * and the sound button calls the latter when this is true, so a tap toggles the voice.
     */
    val isPlaying: Boolean get() = muted

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun connect() {
        // Built on the application context so the player does not hold on to the activity.
        player = SimpleExoPlayer.Builder(TDFApplication.appContext).build()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun disconnect() {
        player?.release()
        // Cleared after release, so later calls return early instead of reaching a released
        // player.
        player = null
    }

    fun setMuted(muted: Boolean) {
        this.muted = muted
        // Volume 0 silences a sound already playing; the muted flag keeps new ones from starting.
        player?.volume = if (muted) 0f else 1f
    }

    /** Plays [uris] in order, in place of what was playing. */
    fun play(vararg uris: Uri) {
        // Local copy so the null check holds for the rest of the call.
        val player = player ?: return
        if (muted || uris.isEmpty()) return
        // setMediaItems replaces the playlist, so a new announcement cuts off the one still
        // playing.
        player.setMediaItems(uris.map { MediaItem.fromUri(it) })
        player.prepare()
        player.playWhenReady = true
    }

    /** Announces the page [item]: a set's exercise, a rest, or the end of a part. */
    suspend fun playAudio(viewModel: LiveViewViewModel, item: WorkoutPlan.Item) {
        // A finish page with a recap plays COOLDOWN_COMPLETE and one without plays
        // WORKOUT_COMPLETE; a title page without its label plays nothing. The lookups can suspend
        // while a sound downloads, which is why the page is checked again afterwards.
        val file = when (item) {
            is WorkoutPlan.SetItem -> item.set.exercise?.let { mediaRepository.getAudioFile(it) }
            is WorkoutPlan.RestItem -> mediaRepository.downloadGenericWorkoutSoundIfNeeded(SoundEffect.REST)
            is WorkoutPlan.TitleItem ->
                if (item.showLabel) mediaRepository.downloadGenericWorkoutSoundIfNeeded(SoundEffect.WARMUP_COMPLETE) else null
            is WorkoutPlan.CoolDownItem -> mediaRepository.downloadGenericWorkoutSoundIfNeeded(SoundEffect.WORKOUT_COMPLETE)
            is WorkoutPlan.FinishItem -> mediaRepository.downloadGenericWorkoutSoundIfNeeded(
                if (item.withRecap) SoundEffect.COOLDOWN_COMPLETE else SoundEffect.WORKOUT_COMPLETE
            )
            else -> null
        }
        // A page the user has already left is not announced.
        if (file != null && viewModel.workoutListModel.value?.items?.getOrNull(viewModel.currentPosition.value ?: -1) === item) {
            // The item must be the very object at the current position; with no position, -1 gives
            // null and nothing plays.
            play(Uri.fromFile(file))
        }
    }
}
