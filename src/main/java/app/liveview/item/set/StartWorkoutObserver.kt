package app.liveview.item.set

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R

class StartWorkoutObserver constructor(
  val screen: SetItemFragment
) : Observer<Event<*>> {

  override fun onChanged(it: Event<*>) {
    // Only the page at the last exercise position reacts, and only when the label read through
    // the navigation controller equals the start-workout string.
    if (screen.sharedViewModel.lastExercisePosition == screen.position) {
      if (screen.findNavController()
          .currentDestination
          ?.label == screen.getString(R.string.workout_details_start_workout)
      ) {
        screen.viewModel.finishSet()
      }
    }
  }
}
