/*
 * Shows alternative recipes for one day meal in a bottom sheet and turns each tap into an event
 * sent to a Koin-injected view model. onViewCreated connects the list adapter and the cancel, done
 * and see-all controls to viewModel.send, then observes state to refill the list and enable or
 * disable the done icon. Three one-shot events close the sheet, and two of them then navigate
 * onward from the parent fragment. Loading starts last, after every observer is attached, using
 * the dayMealId from the fragment arguments.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.replace

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.extensions.navigateTo
import app.feature.workout.session.ActionMealPlansMainToCookbookFragment
import app.feature.workout.session.ActionReplaceRecipeBottomSheetToRecipeDetails
import app.mealplans.replace.ReplaceRecipeBottomSheetArgs
import app.mealplans.replace.ReplaceRecipeBottomSheetEvent
import app.mealplans.replace.ReplaceRecipeViewModel
import app.mealplans.replace.ReplaceRecipesAdapter
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class ReplaceRecipeBottomSheet : BottomSheetDialogFragment() {
  private val viewModel: ReplaceRecipeViewModel by inject()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? = inflater.inflate(R.layout.replace_recipe_bottomsheet_dialogfragment, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val recipesList: RecyclerView = requireView().findViewById(R.id.alternative_recipes_recycler)
    // With no item animator, rows whose check state changes in a resubmitted list are redrawn in
    // place without change animations.
    recipesList.itemAnimator = null
    // Both callbacks pass only the clicked item's id, and the view model decides what a click or a
    // check toggle does.
    val adapter = ReplaceRecipesAdapter(
      onItemClicked = { viewModel.send(ReplaceRecipeBottomSheetEvent.OnRecipeClicked(it.id)) },
      onItemCheckClicked = {
        viewModel.send(ReplaceRecipeBottomSheetEvent.OnRecipeCheckClicked(it.id))
      },
    )
    requireView().findViewById<RecyclerView>(R.id.alternative_recipes_recycler).adapter = adapter

    requireView().findViewById<ImageView>(R.id.recipe_replace_cancel).setOnClickListener {
      viewModel.send(ReplaceRecipeBottomSheetEvent.CloseClicked)
    }

    requireView().findViewById<ImageView>(R.id.recipe_replace_done).setOnClickListener {
      viewModel.send(ReplaceRecipeBottomSheetEvent.BackClicked)
    }

    requireView().findViewById<MaterialButton>(R.id.see_all_recipes).setOnClickListener {
      viewModel.send(ReplaceRecipeBottomSheetEvent.RetryClicked)
    }

    viewModel.state.observe(viewLifecycleOwner) {
      adapter.submitList(it.listItems)
      requireView().findViewById<ImageView>(R.id.recipe_replace_done).isEnabled = it
        .isDoneButtonEnabled
    }
    viewModel.closeEvent.observe(viewLifecycleOwner) {
      // Acts only when getContentIfNotHandled returns content, so an event that was already
      // consumed is not handled a second time.
      it.getContentIfNotHandled()?.let {

        findNavController().navigateUp()
      }
    }
    viewModel.loadOptionsEvent.observe(viewLifecycleOwner) {
      it.getContentIfNotHandled()?.let {

        // The sheet is dismissed first, and the next destination is opened through the parent
        // fragment, which remains after the sheet is gone.
        findNavController().navigateUp()
        navigateTo(
          requireParentFragment(),
          ActionReplaceRecipeBottomSheetToRecipeDetails(
            it,
            RecipeDetailsTrigger.ReplaceRecipe,
          ),
        )
      }
    }
    viewModel.dayMealIdEvent.observe(viewLifecycleOwner) {
      it.getContentIfNotHandled()?.let {

        findNavController().navigateUp()
        navigateTo(
          requireParentFragment(),
          ActionMealPlansMainToCookbookFragment().apply { arguments.put("dayMealId", it) },
        )
      }
    }

    // A missing arguments bundle throws here, so the sheet never starts loading without a
    // dayMealId.
    val dayMealId = ReplaceRecipeBottomSheetArgs.fromBundle(
      arguments ?: throw IllegalStateException("Fragment $this has null arguments"),
    ).dayMealId

    // Because this runs in viewModelScope, the load is tied to the view model rather than the view
    // and is not cancelled when the view is destroyed.
    viewModel.viewModelScope.launch {
      viewModel.continueAfterStateIsLoaded(dayMealId)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
