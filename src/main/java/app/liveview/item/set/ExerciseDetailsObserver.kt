/*
 * Fills the set page from the plan item at its position: for a set item with an exercise it starts
 * playing the item through the shared view model and shows the exercise name, repetitions and
 * optional weight; any other item changes nothing.
 */
package app.liveview.item.set

import app.liveview.makeGone
import app.liveview.show

import android.widget.TextView
import androidx.lifecycle.Observer
import com.dormevan.thirtydayfitness.R
import kotlinx.coroutines.launch
import workout.overview.WorkoutPlan

class ExerciseDetailsObserver constructor(
  val screen: SetItemFragment
) : Observer<WorkoutPlan> {

  override fun onChanged(plan: WorkoutPlan) {
    (plan.items[screen.position] as? WorkoutPlan.SetItem)?.let { item ->
      item.set.exercise?.let { exercise ->
        val viewModel = screen.viewModel
        // launch does not wait for playItem, so the labels below are filled straight away.
        viewModel.scope
          .launch {
            screen.sharedViewModel.playItem(item)
          }
        screen.requireView().findViewById<TextView>(R.id.title)
          .text = exercise.name

        screen.requireView()
          .findViewById<TextView>(R.id.duration)
          .text = item.repetitions

        // The subtitle is shown only when a weight exists; otherwise makeGone is applied to it.
        item.weight?.let {
          screen.requireView()
            .findViewById<TextView>(R.id.durationSubtitle)
            .text = it

          show(
            screen.requireView()
              .findViewById<TextView>(R.id.durationSubtitle)
          )
        } ?: run {
          makeGone(
            screen.requireView()
              .findViewById<TextView>(R.id.durationSubtitle)
          )
        }
      }
    }
  }
}
