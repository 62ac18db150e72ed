/*
 * Shows the workout filter bottom sheet, with five focus chips, five level chips, a duration
 * slider and three buttons. It is backed by a WorkoutsFiltersViewModel that Koin builds from the
 * query in the navigation arguments. User input flows out through toggle and click dispatcher
 * objects and a DurationSliderListener, each given this fragment. The view model's state LiveData
 * flows back in and rewrites every control. The events LiveData closes the sheet by popping the
 * back stack, at most once per event.
 */
package com.dormevan.thirtydayfitness.ui.workouts.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.workouts.filters.DurationSliderListener
import app.workouts.filters.FiltersAction
import app.workouts.filters.FiltersData
import app.workouts.filters.FiltersState
import app.workouts.filters.WorkoutsFiltersDialogFragmentArgs
import app.workouts.filters.WorkoutsFiltersViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.google.android.material.chip.Chip
import com.google.android.material.slider.Slider
import unnamed.WorkoutsFiltersClickDispatcher
import unnamed.WorkoutsFiltersToggleDispatcher
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * All view lookups go through requireView(), so they only work between onCreateView and
 * onDestroyView.
 */
class WorkoutsFiltersDialogFragment : BottomSheetDialogFragment() {

    companion object {
        const val defaultPosition = 0
    }

    private val navArgs: WorkoutsFiltersDialogFragmentArgs by navArgs()
    /**
     * Koin creates this lazily on first access, passing navArgs.query as its parameter; navArgs
     * reads the fragment arguments, so those must be set before the first access.
     */
    val viewModel: WorkoutsFiltersViewModel by viewModel { parametersOf(navArgs.query) }

    override fun onResume() {
        super.onResume()

        // Every resume sends DismissTapped, so the selection is reloaded from the applied filters
        // whenever the dialog comes back to the foreground, not only on first open.
        viewModel.send(FiltersAction.DismissTapped)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Each of the ten chips gets its own WorkoutsFiltersToggleDispatcher with a distinct index
        // from 0 to 9, plus this fragment. The indices do not follow layout order: the advanced
        // and master level chips take 0 and 1.
        requireView().findViewById<Chip>(R.id.filters_focus_full_body).setOnCheckedChangeListener(
            WorkoutsFiltersToggleDispatcher(2, this)
        )
        requireView().findViewById<Chip>(R.id.filters_focus_lower_body).setOnCheckedChangeListener(
            WorkoutsFiltersToggleDispatcher(3, this)
        )
        requireView().findViewById<Chip>(R.id.filters_focus_upper_body).setOnCheckedChangeListener(
            WorkoutsFiltersToggleDispatcher(4, this)
        )
        requireView().findViewById<Chip>(R.id.filters_focus_core).setOnCheckedChangeListener(
            WorkoutsFiltersToggleDispatcher(5, this)
        )
        requireView().findViewById<Chip>(R.id.filters_focus_cardio).setOnCheckedChangeListener(
            WorkoutsFiltersToggleDispatcher(6, this)
        )

        val slider = requireView().findViewById<Slider>(R.id.filters_duration_slider)
        // addOnChangeListener adds to the slider's listener list rather than replacing it, so
        // running this setup twice on one view would register two DurationSliderListeners.
        slider.addOnChangeListener(DurationSliderListener(this))

        requireView().findViewById<Chip>(R.id.filters_level_beginner).setOnCheckedChangeListener(
            WorkoutsFiltersToggleDispatcher(7, this)
        )
        requireView().findViewById<Chip>(R.id.filters_level_novice).setOnCheckedChangeListener(
            WorkoutsFiltersToggleDispatcher(8, this)
        )
        requireView().findViewById<Chip>(R.id.filters_level_intermediate).setOnCheckedChangeListener(
            WorkoutsFiltersToggleDispatcher(9, this)
        )
        requireView().findViewById<Chip>(R.id.filters_level_advanced).setOnCheckedChangeListener(
            WorkoutsFiltersToggleDispatcher(0, this)
        )
        requireView().findViewById<Chip>(R.id.filters_level_master).setOnCheckedChangeListener(
            WorkoutsFiltersToggleDispatcher(1, this)
        )

        // The three buttons share WorkoutsFiltersClickDispatcher and are told apart by the indices
        // 0, 1 and 2.
        requireView().findViewById<TextView>(R.id.filters_clear_all_button).setOnClickListener(
            WorkoutsFiltersClickDispatcher(0, this)
        )
        requireView().findViewById<TextView>(R.id.filters_cancel_button).setOnClickListener(
            WorkoutsFiltersClickDispatcher(1, this)
        )
        requireView().findViewById<TextView>(R.id.filters_browse_button).setOnClickListener(
            WorkoutsFiltersClickDispatcher(2, this)
        )

        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed, and a
        // recreated view receives the latest state again.
        viewModel.state.observe(viewLifecycleOwner, object : Observer<FiltersState> {

            override fun onChanged(state: FiltersState) {
                // Any state other than FiltersData leaves the controls as they are.
                if (state is FiltersData) {
                    state.selectedFilters.apply {
                        focus.apply {
                            // Setting isChecked on a Chip runs its OnCheckedChangeListener
                            // whenever the value actually changes, so these writes also reach the
                            // toggle dispatchers attached in onViewCreated.
                            requireView().findViewById<Chip>(R.id.filters_focus_full_body).isChecked =
                                fullBody
                            requireView().findViewById<Chip>(R.id.filters_focus_lower_body).isChecked =
                                lowerBody
                            requireView().findViewById<Chip>(R.id.filters_focus_upper_body).isChecked =
                                upperBody
                            requireView().findViewById<Chip>(R.id.filters_focus_core).isChecked =
                                core
                            requireView().findViewById<Chip>(R.id.filters_focus_cardio).isChecked =
                                cardio
                        }
                        level.apply {
                            requireView().findViewById<Chip>(R.id.filters_level_beginner).isChecked =
                                beginner
                            requireView().findViewById<Chip>(R.id.filters_level_novice).isChecked =
                                novice
                            requireView().findViewById<Chip>(R.id.filters_level_intermediate).isChecked =
                                intermediate
                            requireView().findViewById<Chip>(R.id.filters_level_advanced).isChecked =
                                advanced
                            requireView().findViewById<Chip>(R.id.filters_level_master).isChecked =
                                master
                        }
                        // Slider throws if its value lies outside its range or off its step size,
                        // so durationStep must be a valid step for this layout's slider. A changed
                        // value also notifies the DurationSliderListener.
                        requireView().findViewById<Slider>(R.id.filters_duration_slider).value =
                            durationStep.toFloat()
                        // durationMinutes is the displayed amount, kept separate from the step
                        // index fed to the slider, and is inserted as text into the label's format
                        // string.
                        requireView().findViewById<TextView>(R.id.filters_duration_current_label).text =
                            getString(
                                R.string.library_filter_duration_maximum_duration,
                                durationMinutes.toString()
                            )
                        requireView().findViewById<TextView>(R.id.filters_browse_button).isEnabled =
                            state.isBrowseButtonEnabled
                        // workoutsCount fills the title's format argument; for example, a count of
                        // 12 is inserted into workouts_filter_action_button_title.
                        requireView().findViewById<TextView>(R.id.filters_browse_button).text =
                            getString(
                                R.string.workouts_filter_action_button_title,
                                state.workoutsCount
                            )
                    }
                }
            }
        })

        viewModel.events.observe(viewLifecycleOwner, object : Observer<Event<Unit>> {
            override fun onChanged(event: Event<Unit>) {
                // getContentIfNotHandled yields the content only the first time, so an event
                // redelivered after the view is recreated does not pop the back stack again.
                event.getContentIfNotHandled()?.let {
                    findNavController().popBackStack()
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog attaches the returned view itself.
        return inflater.inflate(R.layout.workouts_filters_dialog_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
