/*
 * Handles taps on a running set page while no countdown job is active. The alpha of the play and
 * pause images serves as the state. A visible play image finishes the set. A visible pause image
 * switches to the play controls and pauses the workout. Otherwise the pause controls are shown and
 * then hidden after 2 seconds by a posted runnable.
 */
package app.liveview.item.set

import app.liveview.fadeIn
import app.liveview.fadeOut

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dormevan.thirtydayfitness.R

class PlayPauseClickListener constructor(
  val screen: SetItemFragment,
  val anchorView: View
) : View.OnClickListener {

  // Same instance is posted and removed, so a pending hide can be cancelled
  private val hideControlsRunnable = PlaybackControlsRunnable(1, this)

  override fun onClick(view: View) {
    if (screen.viewModel.isRunning &&
        !(screen.viewModel.countDownJob?.isActive == true)
    ) {
        // A pending hide is cancelled first so it cannot hide the controls this tap is about to
        // change.
        screen.requireView()
          .findViewById<ImageView>(R.id.pauseImage)
          .removeCallbacks(hideControlsRunnable)

        if (screen.requireView()
            .findViewById<ImageView>(R.id.playImage).alpha == 1f) {
          screen.viewModel
            .finishSet()
        } else if (screen.requireView()
            .findViewById<ImageView>(R.id.pauseImage)
            .alpha == 1f
        ) {
          fadeOut(
            screen.requireView()
              .findViewById<ImageView>(R.id.pauseImage), 0L, 1
          )
          fadeIn(
            screen.requireView()
              .findViewById<ImageView>(R.id.playImage), 0L, 1
          )
          fadeIn(
            screen.requireView()
              .findViewById<FrameLayout>(R.id.play), 0L, 1
          )
          screen.sharedViewModel.pauseWorkout(screen.position)
        } else {
          fadeIn(
            screen.requireView()
              .findViewById<FrameLayout>(R.id.play), 0L, 1
          )
          fadeIn(
            screen.requireView()
              .findViewById<ImageView>(R.id.pauseImage), 0L, 1
          )
          // Posted on the same view it is removed from above, so a later tap can cancel it.
          screen.requireView()
            .findViewById<ImageView>(R.id.pauseImage)
            .postDelayed(hideControlsRunnable, 2000)
        }
      }
  }

  /**
   * owner must be a PlayPauseClickListener or the cast throws; any type other than 0 or 1 throws.
   */
  class PlaybackControlsRunnable(
    val type: Int,
    val owner: Any
  ) : Runnable {

    override fun run() {
      // Both known types hide the pause controls
      when (type) {
        0, 1 -> {
          owner as PlayPauseClickListener
          owner.screen.hidePauseControls(owner.anchorView)
        }
        else -> throw NullPointerException()
      }
    }
  }
}
