package com.dormevan.thirtydayfitness.ui.liveview.video

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.sounds.repository.MediaRepository
import app.main.common.playFile
import workout.overview.WorkoutPlan
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.dormevan.thirtydayfitness.TDFApplication
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File

class VideoPlayerLifecycle : LifecycleObserver, KoinComponent {
    var player: SimpleExoPlayer? = null
    var currentItem: WorkoutPlan.Item? = null
    private val videoCache: MediaRepository by inject()

    /**
     * Creates the player and starts playback
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun connectListener() {
        player = SimpleExoPlayer.Builder(TDFApplication.appContext).build()
        player?.playWhenReady = true
    }

    /**
     * Disconnect the component from the player
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun disconnectListener() {
        player?.release()
        // Cleared so later lifecycle callbacks and play calls become no-ops after destroy.
        player = null
    }

    /**
     * Loads the video of the given set item in the video player.
     * Playback is skipped if another item was requested while the video file was being fetched.
     * @param item the item whose video should be played; items that are not sets are ignored
     */
    suspend fun play(item: WorkoutPlan.Item?) {
        // Items that are not sets return here without touching currentItem, so a pending set
        // request can still play.
        if (item !is WorkoutPlan.SetItem) return

        // This is recorded before the fetch so the check after it can tell whether a newer request
        // arrived while this one was suspended.
        currentItem = item

        val levelSet = item.set
        // A set with no level yields a null file, and nothing is played.
        val videoFile: File? = levelSet.exercise?.let { videoCache.getVideoFile(it) }

        // getVideoFile may suspend, and a later call can replace currentItem in the meantime. Only
        // the most recent request plays, so an older fetch that finishes late cannot override a
        // newer video.
        if (currentItem != item) {
            Log.d("VideoPlayerLifecycle", "### SKIPPING PLAY VIDEO BECAUSE ANOTHER ONE HAS BEEN REQUESTED")
            return
        }

        videoFile?.let { file ->
            player?.setPlaybackParameters(PlaybackParameters(1.0f))
            player?.playFile(file)
            player?.playWhenReady = true
        }
    }

    /**
     * Pause video player implementation
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        player?.playWhenReady = false
    }

    /**
     * Resume video player implementation
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun play() {
        player?.playWhenReady = true
    }
}
