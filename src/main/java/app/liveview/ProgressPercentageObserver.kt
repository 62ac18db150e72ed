/*
 * Builds an Observer that casts each emitted value to Float and sets it as the progress view's
 * percentage; any other type throws ClassCastException.
 */
package app.liveview

import androidx.lifecycle.Observer
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewFragment
import com.dormevan.thirtydayfitness.ui.view.TDFProgressView

fun <T> LiveViewFragment.ProgressPercentageObserver() = Observer<T> { o ->
    requireView().findViewById<TDFProgressView>(R.id.workoutProgress).apply {
        percentage = o as Float
    }
}
