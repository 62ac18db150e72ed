/*
 * Shows one set page of the live view, identified by the position and workout id passed in its
 * arguments. onViewCreated gets an activity-shared LiveViewViewModel built with the workout id,
 * plus this page's own SetItemViewModel. It then hands the fragment itself to observers of both
 * view models and to the play button's click listener. A VideoListener fades the preview image out
 * once the video draws its first frame.
 */
package app.liveview.item.set

import android.os.Bundle
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.liveview.LiveViewViewModel
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewActivity
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.video.VideoListener
import app.extensions.fadeOut
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class SetItemFragment: Fragment(R.layout.live_view_set_item_fragment) {

    lateinit var viewModel: SetItemViewModel
    lateinit var sharedViewModel: LiveViewViewModel
    var position: Int = 0
    private var playerListener: VideoListener? = null
    /**
     * Throws a NullPointerException if read before onViewCreated has assigned playerListener.
     */
    val videoListener: VideoListener get() = playerListener!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument or Bundle gives position 0.
        position = arguments?.getInt("ARG_POSITION") ?: 0
        val workoutId = arguments?.get("ARG_WORKOUT_ID")
        // workoutId may be null if the argument is absent; it is passed as-is to the view model's
        // parameters.
        sharedViewModel = getSharedViewModel<LiveViewViewModel> { parametersOf(workoutId) }
        viewModel = getViewModel<SetItemViewModel>()

        requireView().findViewById<PlayerView>(R.id.videoPlayer).hideController()
        requireView().findViewById<PlayerView>(R.id.videoPlayer).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        // Fades out the preview image once the video has rendered its first frame.
        playerListener = object: VideoListener {
            override fun onRenderedFirstFrame() {
                // Frames can still be reported after the fragment is detached, and requireView
                // below would then throw.
                if (!isAdded) return

                // Playback is paused around the fade setup and resumed right after.
                LiveViewActivity.videoPlayer.player?.playWhenReady = false
                // Fades the preview image to fully transparent; clearing the listener keeps an
                // earlier listener on this animator from firing.
                val animator: ViewPropertyAnimator = requireView().findViewById<ImageView>(R.id.image).animate().alpha(0F).setListener(null)
                animator.setDuration(125)
                LiveViewActivity.videoPlayer.player?.playWhenReady = true
            }
        }

        // Tied to viewLifecycleOwner, so these observers stop when the view is destroyed, not the
        // fragment.
        viewModel.timerText.observe(viewLifecycleOwner, DurationObserver(this))
        viewModel.progress.observe(viewLifecycleOwner, ProgressObserver(this))
        viewModel.soundFile.observe(viewLifecycleOwner, ThumbnailObserver(this))
        viewModel.playbackStopped.observe(viewLifecycleOwner, OverlayVisibilityObserver(this))
        sharedViewModel.positionEvent.observe(viewLifecycleOwner, TimerFinishedObserver(this))
        sharedViewModel.warmUpEvent.observe(viewLifecycleOwner, StartWorkoutObserver(this))
        viewModel.timerFinished.observe(viewLifecycleOwner, ActionEventObserver(this))
        viewModel.countDownActive.observe(viewLifecycleOwner, OverlayObserver(this))
        viewModel.countDownText.observe(viewLifecycleOwner, CountdownObserver(this))
        sharedViewModel.workoutListModel.observe(viewLifecycleOwner, ExerciseDetailsObserver(this))
        sharedViewModel.currentPosition.observe(viewLifecycleOwner, ExerciseSelectionObserver(this))

        // The listener gets this fragment and the page's root view.
        requireView().findViewById<FrameLayout>(R.id.play).setOnClickListener(PlayPauseClickListener(this, view))
    }

    /** Hides the pause icon and the play button of the page whose root view is [view]. */
    fun hidePauseControls(view: View) = hidePlayControls(view)

    private fun hidePlayControls(message: View) {
        message.findViewById<ImageView>(R.id.pauseImage).fadeOut()
        message.findViewById<FrameLayout>(R.id.play).fadeOut()
    }
}
