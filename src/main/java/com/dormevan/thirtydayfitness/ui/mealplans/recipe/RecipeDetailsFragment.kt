/*
 * Shows one recipe's detail screen. When the view is created, the fragment asks the view model to
 * load the recipe named by its navigation arguments, attaches the list adapter, and wires its
 * buttons and the app bar to helper listeners. It then hooks helper observers to the view model's
 * live data. User input flows into the view model as events, and the view model's state flows back
 * through those observers. The view model, adapter, arguments and feedback launcher are left
 * public, and each helper is handed this fragment.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.recipe

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.di.LaunchActivity
import app.extensions.setLightStatusBar
import app.mealplan.recipedetail.viewholder.AppBarOffsetListener
import app.mealplan.recipedetail.viewholder.FavouriteObserver
import app.mealplan.recipedetail.viewholder.RecipeDetailAdapter
import app.mealplan.recipedetail.viewholder.RecipeDetailsEvent
import app.mealplan.recipedetail.viewholder.RecipeDetailsFragmentArgs
import app.mealplan.recipedetail.viewholder.RecipeDetailsItemsObserver
import app.mealplan.recipedetail.viewholder.RecipeDetailsMainButtonObserver
import app.mealplan.recipedetail.viewholder.RecipeDetailsViewModel
import app.mealplan.recipedetail.viewholder.RecipeImageObserver
import app.mealplan.recipedetail.viewholder.ToolbarTitleObserver
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.feedback.FeedbackActivity
import com.google.android.material.appbar.AppBarLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.RecipeDetailsClickListener
import unnamed.RecipeDetailsEventObserver

class RecipeDetailsFragment : Fragment(R.layout.recipe_detail_fragment) {
    val viewModel: RecipeDetailsViewModel by viewModel()
    private val navArgs by navArgs<RecipeDetailsFragmentArgs>()
    val args get() = navArgs
    /**
     * Built at construction, before the lazy view model is resolved; the lambdas only reach
     * viewModel when a row is clicked, so no early resolution happens.
     */
    val adapter = RecipeDetailAdapter(
        onAlternativeRecipeClicked = { viewModel.send(RecipeDetailsEvent.AlternativeRecipeClicked(it)) },
        onSendFeedbackClicked = { viewModel.send(RecipeDetailsEvent.RetryClicked) }
    )
    val feedbackLauncher = FeedbackActivity.createLauncher(this)

    companion object {
        private const val DEFAULT_POSITION: Int = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The activity may be null here, in which case the color is resolved without a theme.
        val transparent = resources.getColor(android.R.color.transparent, activity?.theme)

        val launchActivity = activity
        // Only a LaunchActivity host gets the light status bar; any other host keeps its own
        // status bar.
        if (launchActivity is LaunchActivity) {
            launchActivity.setLightStatusBar(transparent)
        }

        // Sent before any observer is attached; live data still hands the latest value to each
        // observer once it starts observing.
        viewModel.send(
            RecipeDetailsEvent.LoadRecipeDetails(
                args.openActions, args.recipeDetailsTrigger
            )
        )

        requireView().findViewById<RecyclerView>(R.id.recipe_detail_recyclerview).apply {
            adapter = this@RecipeDetailsFragment.adapter
        }

        // Every app bar scroll offset change goes to a listener that holds this fragment.
        requireView().findViewById<AppBarLayout>(R.id.appBar)
            .addOnOffsetChangedListener(AppBarOffsetListener(this@RecipeDetailsFragment))

        // The listener's behaviour is selected by the index passed first
        requireView().findViewById<ImageView>(R.id.recipeDetailsBack)
            .setOnClickListener(
                RecipeDetailsClickListener(
                    0,
                    this@RecipeDetailsFragment
                )
            )

        requireView().findViewById<ImageView>(R.id.favouriteToggleButton)
            .setOnClickListener(
                RecipeDetailsClickListener(
                    1,
                    this@RecipeDetailsFragment
                )
            )

        requireView().findViewById<TextView>(R.id.mainActionButton)
            .setOnClickListener(
                RecipeDetailsClickListener(
                    2,
                    this@RecipeDetailsFragment
                )
            )

        // One observer class serves four streams, and its index picks the handling: 0 for close, 1
        // for replace, 2 for action confirmation and 3 for navigation. Binding to
        // viewLifecycleOwner detaches the observers when the view is destroyed, so they never
        // touch a dead view.
        viewModel.closeEvent.observe(
            viewLifecycleOwner,
            RecipeDetailsEventObserver(0, this)
        )

        viewModel.replaceEvent.observe(
            viewLifecycleOwner,
            RecipeDetailsEventObserver(1, this)
        )

        viewModel.actionConfirmation.observe(
            viewLifecycleOwner,
            RecipeDetailsEventObserver(2, this)
        )

        viewModel.isFavourite.observe(viewLifecycleOwner, FavouriteObserver(this))
        viewModel.recipeImage.observe(viewLifecycleOwner, RecipeImageObserver(this))
        viewModel.toolbarTitle.observe(viewLifecycleOwner, ToolbarTitleObserver(this))
        viewModel.recipeEvent.observe(
            viewLifecycleOwner,
            RecipeDetailsMainButtonObserver(this@RecipeDetailsFragment)
        )

        viewModel.recipeDetailItems.observe(viewLifecycleOwner, RecipeDetailsItemsObserver(this))

        viewModel.navigation.observe(
            viewLifecycleOwner,
            RecipeDetailsEventObserver(3, this)
        )

        // The callback is enabled from the start, so it consumes every back press and turns it
        // into a view model event instead of the default pop. It is tied to the view lifecycle and
        // is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.send(RecipeDetailsEvent.SendFeedbackClicked)
                }
            })
    }

}
