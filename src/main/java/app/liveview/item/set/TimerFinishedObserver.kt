/*
 * Handles the timer-finished event on the page whose position equals the event's number. A page
 * with a set item cancels a running countdown for a time-bound set, turns quit tracking back on,
 * flags playback as stopped and slows the shared player.
 */
package app.liveview.item.set

import androidx.lifecycle.Observer
import app.liveview.LiveViewViewModel
import app.workout.entity.SetType
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewActivity

class TimerFinishedObserver constructor(
  val screen: SetItemFragment
) : Observer<Event<*>> {

  override fun onChanged(event: Event<*>) {
    // peekContent is used to match the position first, so a page that does not match never calls
    // getContentIfNotHandled.
    if ((event.peekContent() as Number).toInt() == screen.position) {
      (event.getContentIfNotHandled() as Int?)?.let {
        screen.viewModel.setItem?.let { set ->
          if (set.set.type == SetType.TIME_BOUND) {
            // Stop the countdown while either job is still running
            if (screen.viewModel
                .timerJob?.isActive == true ||
              screen.viewModel
                .countDownJob?.isActive == true
            ) {
              screen.viewModel
                .countDownJob?.cancel()
            }
          }

          LiveViewViewModel
            .shouldTrackQuit = true

          screen.viewModel
            .playbackStopped
            .value = Event(true)

          // PlaybackParameters(0.5F) sets playback to half speed.
          LiveViewActivity
            .getVideoPlayer()
            .player?.setPlaybackParameters(
              com.google.android.exoplayer2.PlaybackParameters(0.5F)
            )
        }
      }
    }
  }
}
