/*
 * Builds an Observer that takes a Pair of current and total, truncates both with toInt, and passes
 * them to the progress view. For example, 2.9 and 10.0 become 2 and 10.
 */
package app.liveview

import androidx.lifecycle.Observer
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewFragment
import com.dormevan.thirtydayfitness.ui.view.TDFProgressView

fun <T> LiveViewFragment.WorkoutProgressObserver() = Observer<T> { o ->
    (o as Pair<Number, Number>).let { (current, total) ->
        requireView().findViewById<TDFProgressView>(R.id.workoutProgress).apply {
            this.setProgress(current.toInt(), total.toInt())
        }
    }
}
