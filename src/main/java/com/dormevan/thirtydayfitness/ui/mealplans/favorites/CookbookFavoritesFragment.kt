/*
 * Lists the user's favorite recipes and renders whatever FavoritesViewModel publishes. Lifecycle
 * callbacks, the back arrow, system back and recipe taps become FavoritesAction messages sent to
 * the view model. The fragment observes two streams. The state stream switches between a progress
 * bar, an empty-state container and the recipe list. The navigation stream either closes the
 * screen or opens recipe details. An optional dayMealId from the navigation arguments decides how
 * recipe details are opened.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.favorites

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.di.LaunchActivity
import app.extensions.navigateTo as navigate
import app.mealplans.cookbook.CookbookAdapter
import app.mealplans.favorites.ActionFavoritesFragmentToRecipeDetails
import app.mealplans.favorites.CookbookFavoritesFragmentArgs
import app.mealplans.favorites.FavoritesAction
import app.mealplans.favorites.FavoritesNavigationEvent
import app.mealplans.favorites.FavoritesState
import app.mealplans.favorites.FavoritesViewModel
import androidx.navigation.fragment.NavHostFragment.findNavController as findNavControllerOf
import app.extensions.makeGone
import app.extensions.setDarkStatusBar
import app.extensions.show
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsLoadOptions
import org.koin.androidx.viewmodel.ext.android.viewModel

class CookbookFavoritesFragment : Fragment(R.layout.cookbook_favorites_fragment) {
    private val viewModel by viewModel<FavoritesViewModel>()
    /**
     * Built with the fragment rather than the view, so the same adapter is reattached whenever the
     * view is recreated. Taps go to the view model instead of navigating here.
     */
    private val adapter = CookbookAdapter { recipe -> viewModel.send(FavoritesAction.OnRecipeClicked(recipe)) }

    override fun onStop() {
        super.onStop()
        viewModel.send(FavoritesAction.Load)
    }

    override fun onStart() {
        super.onStart()
        // The first load: the one in onStop only refreshes the list for the next start.
        viewModel.send(FavoritesAction.Load)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The theme may be null if the fragment is detached. The status bar is only changed when
        // the host is a LaunchActivity.
        val color = ResourcesCompat.getColor(resources, android.R.color.transparent, activity?.theme)
        (activity as? LaunchActivity)?.setDarkStatusBar(color)

        // This is nullable and read once per view. The navigation observer below captures it to
        // choose the details load option.
        val dayMealId =
            navArgs<CookbookFavoritesFragmentArgs>().value.dayMealId

        requireView().findViewById<ImageView>(R.id.favorites_back).setOnClickListener {
            viewModel.send(FavoritesAction.CloseRequested)
        }

        // Tied to viewLifecycleOwner so the callback is dropped with the view. Because it is
        // created enabled, it intercepts system back and routes it through the same CloseRequested
        // action as the back arrow.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.send(FavoritesAction.CloseRequested)
                }
            }
        )

        // Fixed size skips relayout when items change. Caching 20 off-screen item views avoids
        // rebinding them on short scrolls.
        requireView().findViewById<RecyclerView>(R.id.favorites_recyclerview).apply {
            setHasFixedSize(true)
            setItemViewCacheSize(20)
            adapter = this@CookbookFavoritesFragment.adapter
        }

        // In every branch, exactly one of the three views is shown and the other two are hidden.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                FavoritesState.Loading -> {
                    requireView().findViewById<ProgressBar>(R.id.favorites_progressbar).show()
                    requireView().findViewById<ConstraintLayout>(R.id.favorites_empty_state_container).makeGone()
                    requireView().findViewById<RecyclerView>(R.id.favorites_recyclerview).makeGone()
                }
                FavoritesState.Empty -> {
                    requireView().findViewById<ConstraintLayout>(R.id.favorites_empty_state_container).show()
                    requireView().findViewById<ProgressBar>(R.id.favorites_progressbar).makeGone()
                    requireView().findViewById<RecyclerView>(R.id.favorites_recyclerview).makeGone()
                }
                is FavoritesState.Content -> {
                    requireView().findViewById<RecyclerView>(R.id.favorites_recyclerview).show()
                    requireView().findViewById<ProgressBar>(R.id.favorites_progressbar).makeGone()
                    requireView().findViewById<ConstraintLayout>(R.id.favorites_empty_state_container).makeGone()
                    // The list is replaced wholesale, so the whole adapter is refreshed rather
                    // than individual rows.
                    adapter.items = state.recipes
                    adapter.notifyDataSetChanged()
                }
            }
        }

        viewModel.navigationEvents.observe(viewLifecycleOwner) {
            // Events whose content comes back null are ignored, so nothing navigates for them.
            it.getContentIfNotHandled()?.let { event ->
                when (event) {
                    // With dayMealId 5 and recipe 12, details open with ReplaceAction(5, 12).
                    // Without a dayMealId, they open with NoAction(12). Both cases pass the
                    // Favorites trigger.
                    FavoritesNavigationEvent.Close -> {
                        findNavControllerOf(this).navigateUp()
                    }
                    is FavoritesNavigationEvent.NavigateToDetail ->
                        navigate(
                            this,
                            ActionFavoritesFragmentToRecipeDetails(
                                if (dayMealId != null)
                                    RecipeDetailsLoadOptions.ReplaceAction(dayMealId, event.recipeId)
                                else RecipeDetailsLoadOptions.NoAction(event.recipeId),
                                RecipeDetailsTrigger.Favorites
                            )
                        )
                }
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
