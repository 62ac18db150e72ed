/*
 * Shows the library screen: it makes the status bar transparent, cross-fades two titles as the app
 * bar collapses, and turns taps on the two cards into one-shot events on the shared view model.
 * The fragment observes those same events and navigates only when getContentIfNotHandled returns
 * content, so a tap goes from card to view model to observer to navigate. Changes to the workouts
 * list are only logged by size.
 */
package com.dormevan.thirtydayfitness.ui.library

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.ActionOnlyNavDirections
import app.di.ActionLibraryToWorkouts
import app.di.LaunchActivity
import app.extensions.setStatusBarColor2
import app.fitness.main.navigate
import app.main.navigation.SharedViewModel
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import com.google.android.material.appbar.AppBarLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.abs

class LibraryFragment : Fragment(R.layout.library_fragment) {
    private val viewModel: SharedViewModel by viewModel()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val color = resources.getColor(android.R.color.transparent, activity?.theme)
        (activity as? LaunchActivity)?.setStatusBarColor2(color)

        // Fade the page title out and the collapsed title in while the app bar collapses
        requireView().findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appbar, offset ->
            val alpha = abs(offset.toFloat() / (appbar.totalScrollRange ))
            // The ratio runs from 0 when expanded to 1 when fully collapsed; at offset -150 with a
            // 300 range it is 0.5, so both titles sit at half opacity.
            this@LibraryFragment.view?.findViewById<TextView>(R.id.pageTitle)?.setAlpha(1f - alpha)
            this@LibraryFragment.view?.findViewById<TextView>(R.id.toolbarTitleCollapsed)?.setAlpha(alpha)
        })
        // Clips each card's children to the card's outline, such as a rounded background shape.
        requireView().findViewById<ConstraintLayout>(R.id.exercise).clipToOutline = true
        requireView().findViewById<ConstraintLayout>(R.id.workouts).clipToOutline = true

        // The workouts card posts paywallEvent, whose observer below opens the workouts
        // destination with a Library source.
        requireView().findViewById<ConstraintLayout>(R.id.workouts).setOnClickListener {
            viewModel.paywallEvent.value = Event(Unit)
        }
        requireView().findViewById<ConstraintLayout>(R.id.exercise).setOnClickListener {
            viewModel.navigateEvent.value = Event(Unit)
        }

        // Only logs the list size; no view is updated from this data.
        viewModel.workouts.observe(viewLifecycleOwner, ListSizeLogger)
        viewModel.paywallEvent.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                navigate(ActionLibraryToWorkouts(WorkoutSource.Library(), null))
            }
        }
        viewModel.navigateEvent.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                navigate(ActionOnlyNavDirections(R.id.action_library_to_exercises))
            }
        }
    }

    /**
     * A single stateless object, so every fragment instance shares it as the observer.
     */
    object ListSizeLogger: Observer<List<Any>> {
        override fun onChanged(list: List<Any>) {
            Log.d("LibraryFragment", "${list.size}")
        }
    }
}
