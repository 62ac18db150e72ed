/*
 * Reacts to the selected page index. A page that is not selected, including when the value is
 * null, stops its jobs, resets a time-bound set's countdown and timer text, and detaches the
 * shared video player and its listener. The selected page marks itself running, starts a 5-step
 * countdown for time-bound sets, attaches the player and listener, and updates workout stats. Both
 * branches make the image fully visible and show the player view.
 */
package app.liveview.item.set

import app.liveview.cancelAnimations

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.liveview.LiveViewViewModel
import app.workout.entity.SetType
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewActivity
import com.google.android.exoplayer2.ui.PlayerView
import java.util.concurrent.TimeUnit
import workout.overview.WorkoutPlan

class ExerciseSelectionObserver constructor(
  val screen: SetItemFragment
) : Observer<Int?> {

  override fun onChanged(it: Int?) {
    if (it == null || it != screen.position) {
      screen.viewModel.isRunning = false

      screen.viewModel.timerJob?.cancel()
      screen.viewModel.countDownJob?.cancel()

      screen.viewModel.setItem?.let { set ->
        if (set.set.type == SetType.TIME_BOUND) {
          screen.viewModel.countDownText
            .value = null

          screen.viewModel.countDownActive
            .value = Event(false)

          // Duration is treated as seconds and hours are dropped: 125 gives 2 minutes and 125 -
          // 120 = 5 seconds, so 02:05; 3700 gives 61 - 60 = 1 minute and 40 seconds, so 01:40.
          val durationMillis = set.set.duration * 1000L
          val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis) -
            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMillis))
          val seconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis) -
            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMillis))

          screen.viewModel.timerText
            .value = String.format(
            "%02d:%02d", minutes, seconds
          ).trim()
        }

        screen.viewModel.playbackStopped
          .value = Event(false)
      }

      screen.requireView()
        .findViewById<ImageView>(R.id.image).apply {
          cancelAnimations(this)
          alpha = 1f
          visibility = View.VISIBLE
        }

      screen.requireView()
        .findViewById<PlayerView>(R.id.videoPlayer)
        .apply {
          visibility = View.VISIBLE
        }

      val player = LiveViewActivity
        .getVideoPlayer()
        .player

      if (player != null) {
        // Keeps a page that is no longer selected from receiving player events.
        player.removeVideoListener(screen.videoListener)
      }
      screen.requireView()
        .findViewById<PlayerView>(R.id.videoPlayer).player = null
    } else {

      // A missing list or a non-set item leaves item null, which still clears setItem and skips
      // the countdown.
      val item = (screen.sharedViewModel
        .workoutListModel
        .value
        ?.items
        ?.get(it))
        ?.takeIf { it is WorkoutPlan.SetItem } as? WorkoutPlan.SetItem

      screen.viewModel.apply {
        isRunning = true
        setItem = item
        if (item?.set?.type == SetType.TIME_BOUND)
          startCountDown(5, true)
      }

      // Progress in the newly selected set starts again from 0.
      screen.sharedViewModel.currentSetPosition = 0

      screen.requireView()
        .findViewById<ImageView>(R.id.image).apply {
          cancelAnimations(this)
          alpha = 1f
          visibility = View.VISIBLE
        }

      screen.requireView()
        .findViewById<PlayerView>(R.id.videoPlayer)
        .apply {
          visibility = View.VISIBLE
        }

      screen.requireView()
        .findViewById<PlayerView>(R.id.videoPlayer)
        .player = LiveViewActivity
        .getVideoPlayer()
        .player

      val player = LiveViewActivity
        .getVideoPlayer()
        .player

      if (player != null) {
        player.addVideoListener(screen.videoListener)
      }

      screen.sharedViewModel
        .updateWorkoutStats(item)

      // TimerFinishedObserver sets this back to true when the set's timer ends.
      LiveViewViewModel.shouldTrackQuit = false
    }
  }
}
