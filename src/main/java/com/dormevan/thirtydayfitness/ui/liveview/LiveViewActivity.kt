/*
 * Hosts the live workout view. It reads nav args from the saved state or the launch intent,
 * creates the audio and video lifecycle observers exposed through the companion, builds the view
 * model with the workout source, and after recreation restores timer, stats, workout state,
 * position and barrier into it. onSaveInstanceState writes the same keys onCreate reads, so the
 * two must stay in step. The flag check at the end runs after the restore, so it decides the final
 * playback-controls state.
 */
package com.dormevan.thirtydayfitness.ui.liveview

import android.os.Bundle
import android.view.WindowManager
import androidx.navigation.findNavController
import app.di.LaunchActivity
import app.di.isFlagEnabled
import app.args.ProgressFlag
import app.liveview.LiveViewFragmentArgs
import app.liveview.LiveViewViewModel
import workout.overview.WorkoutPhase2 as WorkoutState
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.liveview.audio.AudioPlayerLifecycle
import com.dormevan.thirtydayfitness.ui.liveview.video.VideoPlayerLifecycle
import app.extensions.setLightStatusBar
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class LiveViewActivity: LaunchActivity() {
    private lateinit var viewModel: LiveViewViewModel
    private lateinit var args: LiveViewFragmentArgs

    companion object {
        /**
         * Shared across instances and replaced on each onCreate; reading them before any activity
         * has been created throws UninitializedPropertyAccessException.
         */
        lateinit var audioPlayer: AudioPlayerLifecycle
        lateinit var videoPlayer: VideoPlayerLifecycle

        /**
         * Without the rename this function's JVM signature would clash with the property's
         * generated getVideoPlayer getter.
         */
        @JvmName("currentVideoPlayer")
        fun getVideoPlayer(): VideoPlayerLifecycle = videoPlayer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The "navArgs" bundle is written in onSaveInstanceState; the !! throws if it is absent.
        if (savedInstanceState != null){
            val bundle = savedInstanceState.getBundle("navArgs")
            args = LiveViewFragmentArgs.fromBundle(bundle!!)
        } else {
            // A fresh launch requires extras on the intent, or the !! throws.
            args = LiveViewFragmentArgs.fromBundle(intent.extras!!)
        }

        // Registering on the lifecycle lets each player follow the activity's lifecycle events.
        audioPlayer = AudioPlayerLifecycle()
        lifecycle.addObserver(audioPlayer)
        videoPlayer = VideoPlayerLifecycle()
        lifecycle.addObserver(videoPlayer)

        // Must come after args is assigned, since the workout source is passed as a Koin
        // parameter.
        viewModel = getViewModel<LiveViewViewModel>(parameters = { parametersOf(args.workoutSource) })

        if (savedInstanceState != null){
            // Falls back to an empty WorkoutStats when no stats were saved.
            viewModel.workoutStats = savedInstanceState.getParcelable<WorkoutStats>("stats") ?: WorkoutStats()
            viewModel.previousTimerSeconds = savedInstanceState.getInt("timerSeconds", 0)

            // The "mute" value was saved from isWorkoutInProgress; true shows the playback
            // controls and false hides them.
            val isMuted = savedInstanceState.getBoolean("mute", false)

            if (isMuted) {
                viewModel.showPlaybackControls()
            } else if (!isMuted) {
                viewModel.hidePlaybackControls()
            }

            // A key matching no WorkoutState value makes first throw NoSuchElementException;
            // "standard" is the default when the key is absent.
            val key = savedInstanceState.getString("workoutState", "standard")
            WorkoutState.values().first { it.key == key }.let {
                viewModel.workoutState.value = it
                viewModel.updateWorkoutState(it)

                val currentIndex = savedInstanceState.getInt("currentPosition", 0)
                viewModel.previousIndex = currentIndex
                viewModel.onPositionChanged(currentIndex)

                val topBound = savedInstanceState.getInt("topPositionBarrier", 0)
                viewModel.allowedPositionBarrier = topBound
            }
        }

        setContentView(R.layout.live_view_activity)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setLightStatusBar(resources.getColor(android.R.color.transparent))

        // Passing the intent extras gives the graph's start destination the same arguments the
        // activity read.
        findNavController(R.id.nav_host_fragment).setGraph(R.navigation.liveview, intent.extras)

        if (isFlagEnabled(ProgressFlag.MuteLiveView())) {
            viewModel.showPlaybackControls()
        } else {
            viewModel.hidePlaybackControls()
        }
    }

    /**
     * Every key here is read back in onCreate under the same name.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("timerSeconds", viewModel.previousTimerSeconds)
        // A null progress value is stored as false.
        outState.putBoolean("mute", viewModel.isWorkoutInProgress.value ?: false)
        outState.putInt("currentPosition", viewModel.currentPosition.value ?: 0)
        outState.putInt("topPositionBarrier", viewModel.allowedPositionBarrier)
        outState.putString("workoutState",
            viewModel.workoutState.value?.key ?: "standard")
        outState.putParcelable("stats", viewModel.workoutStats)
        // Saved so onCreate can rebuild args from saved state rather than the intent.
        outState.putBundle("navArgs", args.toBundle())
    }
}
