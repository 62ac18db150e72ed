package app.liveview.item.set

import androidx.lifecycle.Observer
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R

class StartWorkoutObserver constructor(
  val screen: SetItemFragment
) : Observer<Event<*>> {

  override fun onChanged(it: Event<*>) {
    // Only the page at the last exercise position reacts, and only when the label read through
    // e0.s.u0.a.w equals the start-workout string.
    if (screen.sharedViewModel.lastExercisePosition.value == screen.position) {
      if (e0.s.u0.a.w(screen)
          .d()
          ?.l == screen.getString(R.string.workout_details_start_workout)
      ) {
        screen.viewModel.finishSet()
      }
    }
  }
}
