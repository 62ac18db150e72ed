/*
 * Shows the diet choices in a list and lets the user pick one and continue. Taps on a diet reach
 * DietViewModel through the adapter. LiveData from the view model fills the list and sets whether
 * Next is enabled, and its events end in a dismiss request on the DismissEventViewModel shared
 * with the activity.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.onboarding.diet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.observe
import app.mealplans.onboarding.DismissEventViewModel
import app.mealplans.diet.DietAdapter
import app.mealplans.diet.DietViewModel
import com.dormevan.thirtydayfitness.R
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Diet Selection screen
 */
class MealPlansDietFragment : Fragment(R.layout.meal_plans_diet_selection_fragment) {

    private val viewModel: DietViewModel by viewModel()
    private val navigator: DismissEventViewModel by sharedViewModel()

    /**
     * Each access looks the view up again through requireView, so these getters only work between
     * onViewCreated and the view's destruction.
     */
    private val dietList get() = requireView().findViewById<RecyclerView>(R.id.dietList)
    private val next get() = requireView().findViewById<View>(R.id.next)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dietAdapter = DietAdapter(viewModel::onDietSelected)

        dietList.adapter = dietAdapter
        // With no item animator, list updates are drawn at once without change animations.
        dietList.itemAnimator = null
        next.setOnClickListener { viewModel.onNextClicked() }

        viewModel.hasSelection.observe(viewLifecycleOwner) { hasSelection ->
            next.isEnabled = hasSelection
        }

        viewModel.dietList.observe(viewLifecycleOwner) { dietList ->
            dietAdapter.updateItems(dietList)
        }

        viewModel.events.observe(viewLifecycleOwner) {
            // The event's content is never read; a non-null result from getContentIfNotHandled is
            // only the signal to request the dismiss.
            it.getContentIfNotHandled()?.let { navigator.requestDismiss() }
        }
    }
}
