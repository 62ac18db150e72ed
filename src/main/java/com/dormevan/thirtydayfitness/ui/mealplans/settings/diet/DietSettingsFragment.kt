/*
 * Lets the user pick a diet from a list and sends each pick and back click to the injected view
 * model as MealPlansDietEvent values. The view model answers through two LiveData streams observed
 * for the view's lifetime: diets refreshes the adapter, and events navigates up.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.settings.diet

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.mealplans.diet.DietAdapter
import app.mealplans.settings.diet.MealPlansDietEvent
import app.mealplans.settings.diet.MealPlansDietSettingsViewModel
import com.dormevan.base.livedata.contentIfNotHandled
import com.dormevan.thirtydayfitness.R
import org.koin.android.ext.android.inject

class DietSettingsFragment : Fragment(R.layout.meal_plans_diet_settings_fragment) {

    private val viewModel: MealPlansDietSettingsViewModel by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each tapped diet is passed back unchanged inside DietSelected.
        val adapter = DietAdapter { diet ->
            viewModel.onEvent(MealPlansDietEvent.DietSelected(diet))
        }

        view.findViewById<RecyclerView>(R.id.dietList).adapter = adapter
        // With itemAnimator set to null, RecyclerView skips its default change animations, so rows
        // redraw directly when the list updates after a selection.
        view.findViewById<RecyclerView>(R.id.dietList).itemAnimator = null

        view.findViewById<ImageView>(R.id.back).setOnClickListener { viewModel.onEvent(MealPlansDietEvent.BackClicked) }

        viewModel.events.observe(
            viewLifecycleOwner,
            Observer { event ->
                event.contentIfNotHandled?.let {
                    findNavController().navigateUp()
                }
            }
        )
        viewModel.diets.observe(
            viewLifecycleOwner,
            Observer { diets ->
                adapter.updateItems(diets)
            }
        )
    }
}
