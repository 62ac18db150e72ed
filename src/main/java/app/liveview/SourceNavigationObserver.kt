/*
 * Builds an Observer that, on an Event carrying true, navigates from the live view to workout
 * feedback. It passes the view model's workoutSource and null as the second argument.
 */
package app.liveview

import androidx.lifecycle.Observer
import app.di.ActionLiveToWorkoutFeedback
import app.fitness.main.navigate
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewFragment

fun <T> LiveViewFragment.SourceNavigationObserver() = Observer<T> { o ->
    (o as Event<Boolean>).contentIfNotHandled?.let { extraOutput ->
        if (extraOutput == true) {
            val workoutSource = viewModel.workoutSource
            val action = ActionLiveToWorkoutFeedback(workoutSource, null)
            navigate(action)
        }
    }
}
