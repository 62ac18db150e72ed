/*
 * Lets the user pick a low, medium or high meal variety. Each card click sends a
 * VarietySelectedEvent, and the back button sends ExitRequested, to the injected
 * LiveViewViewModel. The cards' activated state is set only from the varieties LiveData. Any
 * unhandled content on events navigates up.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.settings.variety

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.liveview.viewmodel.LiveViewEvent
import app.liveview.viewmodel.LiveViewViewModel
import app.workout.entity.RepetitionLevel
import com.dormevan.base.livedata.contentIfNotHandled
import com.dormevan.thirtydayfitness.R
import org.koin.android.ext.android.inject

class VarietySettingsFragment :
    Fragment(R.layout.meal_plans_variety_settings_fragment) {

    private val viewModel: LiveViewViewModel by inject()
    private val back get() = requireView().findViewById<View>(R.id.back)
    private val lowVariety get() = requireView().findViewById<View>(R.id.lowVariety)
    private val mediumVariety get() = requireView().findViewById<View>(R.id.mediumVariety)
    private val highVariety get() = requireView().findViewById<View>(R.id.highVariety)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        back.setOnClickListener {
            viewModel.handleEvent(LiveViewEvent.ExitRequested)
        }
        lowVariety.setOnClickListener {
            // The card does not activate itself; the highlight changes only when varieties emits
            // the new level.
            viewModel.handleEvent(LiveViewEvent.VarietySelectedEvent(RepetitionLevel.LOW))
        }
        mediumVariety.setOnClickListener {
            viewModel.handleEvent(LiveViewEvent.VarietySelectedEvent(RepetitionLevel.MEDIUM))
        }
        highVariety.setOnClickListener {
            viewModel.handleEvent(LiveViewEvent.VarietySelectedEvent(RepetitionLevel.HIGH))
        }

        viewModel.events.observe(viewLifecycleOwner) {
            // Content returned by contentIfNotHandled, of any type, triggers navigateUp; a null
            // return does nothing.
            it.contentIfNotHandled ?: return@observe
            findNavController().navigateUp()
        }

        viewModel.varieties.observe(viewLifecycleOwner) {
            // At most one card is activated; a value that matches none of the three levels leaves
            // all of them off.
            lowVariety.isActivated = it == RepetitionLevel.LOW
            mediumVariety.isActivated = it == RepetitionLevel.MEDIUM
            highVariety.isActivated = it == RepetitionLevel.HIGH
        }
    }
}
