/*
 * Shows a searchable recipe list under a collapsing app bar and passes user actions to a view
 * model. Taps, back presses and search text reach the view model as events or through a text
 * watcher. The view model's state fills the adapter with a favorites header followed by the recipe
 * items. Its one-shot events trigger navigation. An optional day-meal id from the navigation
 * arguments goes along to the favorites and recipe-detail screens. View lookups are memoized in a
 * cache that is cleared when the view is destroyed.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.cookbook

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import app.di.LaunchActivity
import app.main.core.hideKeyboard
import app.extensions.navigateTo
import app.mealplans.cookbook.ActionCookbookFragmentToCookbookFiltersFragment
import app.mealplans.cookbook.ActionCookbookFragmentToFavoritesFragment
import app.mealplans.cookbook.ActionCookbookFragmentToRecipeDetails
import app.mealplans.cookbook.CookbookAdapter
import app.mealplans.cookbook.CookbookFragmentArgs
import app.mealplans.cookbook.CookbookNavigation
import app.mealplans.cookbook.CookbookRecipeClickHandler
import app.mealplans.cookbook.CookbookSearchWatcher
import app.mealplans.cookbook.CookbookUiEvent
import app.mealplans.cookbook.CookbookViewModel
import app.mealplans.cookbook.CookbookViewState

import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsLoadOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import app.extensions.makeGone
import app.extensions.hideKeyboard
import app.extensions.setDarkStatusBar
import app.extensions.fadeOutAndRun
import app.extensions.showKeyboard
import app.extensions.fadeInAndRun
import app.extensions.findNavController

import org.koin.androidx.viewmodel.ext.android.viewModel

import kotlin.math.abs

class CookbookFragment : Fragment(R.layout.cookbook_fragment) {

    /**
     * Supplied by Koin and scoped to this fragment.
     */
    internal val viewModel: CookbookViewModel by viewModel()

    /**
     * Lazy, so one adapter is built per fragment instance and reused when the view is recreated;
     * the click handler receives this fragment.
     */
    private val adapter by lazy { CookbookAdapter(CookbookRecipeClickHandler(this)) }

    private val searchWatcher by lazy { CookbookSearchWatcher(this) }

    /**
     * The last app bar offset seen, so the listener can tell whether the bar actually moved.
     */
    private var scrollOffset: Int = 0

    // Views looked up by id, kept until the view is destroyed.
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Searches the current view hierarchy only when the cache holds nothing for the id. A null
     * result is cached but searched again on the next call, because only non-null hits skip the
     * lookup.
     */
    fun findViewCached(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var found = cache[id]
        if (found == null) {
            // There is no view before onCreateView or after onDestroyView, so nothing is searched
            // or cached then.
            val root = view ?: return null
            found = root.findViewById(id)
            cache[id] = found
        }
        return found
    }

    companion object {
        /**
         * Compared against the offset change to detect app bar movement.
         */
        const val ZERO = 0
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Transparent is resolved against the activity theme and is applied only when the host is
        // a LaunchActivity.
        val color = ResourcesCompat.getColor(
            resources,
            android.R.color.transparent,
            activity?.theme
        )
        (activity as? LaunchActivity)?.setDarkStatusBar(color)

        // The navArgs delegate reads the arguments on first access; the day-meal id is null when
        // no day is attached.
        val args: CookbookFragmentArgs by navArgs()
        val day: DayMealId? = args.dayMealId

        val appBar: AppBarLayout = findViewCached(R.id.appBar) as AppBarLayout

        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            val off: Float = offset.toFloat() / appBarLayout.totalScrollRange
            val abs: Float = abs(off)
            (findViewCached(R.id.cookbook_search_layout) as TextInputLayout).alpha = 1 - abs
            // Any movement of the bar drops focus from the search field.
            if (offset - scrollOffset != ZERO) {
                (findViewCached(R.id.cookbook_search) as TextInputEditText?)?.clearFocus()
            }
            scrollOffset = offset
        })

        (findViewCached(R.id.cookbook_back) as ImageView).setOnClickListener {
            // The back icon and the system back press send the same event, so the view model alone
            // decides when to leave.
            viewModel.handleEvent(CookbookUiEvent.OnCloseClicked)
        }

        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // This callback is tied to viewLifecycleOwner, so it is removed together with the
                // view.
                viewModel.handleEvent(CookbookUiEvent.OnCloseClicked)
            }
        })

        (findViewCached(R.id.cookbook_filters) as ImageView).setOnClickListener {
            // Focus is cleared so the keyboard does not stay on the search field while filters
            // open.
            viewModel.handleEvent(CookbookUiEvent.OnFiltersClicked)
            (findViewCached(R.id.cookbook_search) as TextInputEditText?)?.clearFocus()
        }

        (findViewCached(R.id.cookbook_recyclerview) as RecyclerView).setHasFixedSize(true)
        (findViewCached(R.id.cookbook_recyclerview) as RecyclerView).setItemViewCacheSize(20)
        (findViewCached(R.id.cookbook_recyclerview) as RecyclerView).adapter = adapter

        (findViewCached(R.id.cookbook_container) as CoordinatorLayout).setOnTouchListener { _, _ ->
            (findViewCached(R.id.cookbook_search) as TextInputEditText?)?.clearFocus()
            (findViewCached(R.id.cookbook_search) as TextInputEditText?)?.hideKeyboard()
            // Returning false leaves the touch unconsumed, so normal touch handling continues.
            false
        }

        (findViewCached(R.id.cookbook_recyclerview) as RecyclerView).setOnTouchListener { _, _ ->
            activity?.hideKeyboard()
            // Unconsumed here too, so the list still scrolls.
            false
        }

        (findViewCached(R.id.cookbook_no_elements) as LinearLayout).setOnClickListener {
            (findViewCached(R.id.cookbook_search) as TextInputEditText?)?.clearFocus()
            (findViewCached(R.id.cookbook_search) as TextInputEditText?)?.hideKeyboard()
        }

        (findViewCached(R.id.cookbook_search) as TextInputEditText).addTextChangedListener(searchWatcher)

        (findViewCached(R.id.edit_search_button) as TextView).setOnClickListener {
            (findViewCached(R.id.cookbook_recyclerview) as RecyclerView).scrollToPosition(0)
            (findViewCached(R.id.cookbook_search) as TextInputEditText?)?.showKeyboard()
        }

        // Built once per view and placed before the recipe items in every Content state. The
        // adapter therefore never holds zero rows, which is why emptiness below is judged from
        // state.items.
        val favoritesItem: CookbookRecipeUiListItem.CookbookFavorites =
            CookbookRecipeUiListItem.CookbookFavorites(::onFavoritesClicked)

        viewModel.state.observe(viewLifecycleOwner, { state ->
            when (state) {
                is CookbookViewState.Content -> {
                    (findViewCached(R.id.cookbook_progressbar) as ProgressBar).makeGone()
                    adapter.items = listOf(favoritesItem) + state.items
                    // Every row is rebound on each state.
                    adapter.notifyDataSetChanged()
                    (findViewCached(R.id.cookbook_filters) as ImageView).isActivated = state.isFilterIconSelected
                    (findViewCached(R.id.cookbook_recyclerview) as RecyclerView).animateVisibility(state.items.isNotEmpty())
                    (findViewCached(R.id.cookbook_no_elements) as LinearLayout).animateVisibility(state.items.isEmpty())
                }
            }
        })

        // getContentIfNotHandled yields each event once, so a re-attached observer does not repeat
        // a navigation.
        viewModel.events.observe(viewLifecycleOwner, { event ->
            event.getContentIfNotHandled()?.let { eventContent ->
                when (eventContent) {
                    is CookbookNavigation.NavigateBack -> {
                        findNavController().navigateUp()
                    }

                    is CookbookNavigation.NavigateToFavorites -> {
                        val action = ActionCookbookFragmentToFavoritesFragment()
                        // A null day is passed on unchanged.
                        action.setDayMealId(day)
                        navigateTo(this, action)
                    }

                    is CookbookNavigation.NavigateToFilters -> {
                        // The filters screen receives the query carried by the event.
                        navigateTo(this, ActionCookbookFragmentToCookbookFiltersFragment(eventContent.query))
                    }

                    is CookbookNavigation.NavigateToDetail -> {
                        // With a day, ReplaceAction pairs it with the recipe; without one,
                        // NoAction carries only the recipe id.
                        val recipeDetailsLoadOptions =
                            day?.let { RecipeDetailsLoadOptions.ReplaceAction(it, eventContent.recipeId) }
                                ?: RecipeDetailsLoadOptions.NoAction(recipeId = eventContent.recipeId)
                        navigateTo(this, ActionCookbookFragmentToRecipeDetails(recipeDetailsLoadOptions, RecipeDetailsTrigger.Cookbook))
                    }
                }
            }
        })
    }

    /**
     * Invoked by the favorites header row.
     */
    private fun onFavoritesClicked() {
        viewModel.handleEvent(CookbookUiEvent.OnFavoritesExplored)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (findViewCached(R.id.cookbook_search) as TextInputEditText?)?.removeTextChangedListener(searchWatcher)
        activity?.hideKeyboard()
        // Clearing stops a recreated view from receiving views of the destroyed hierarchy.
        viewCache?.clear()
    }

    /**
     * Shown views fade in and hidden views fade out, over 150 ms by default.
     */
    private fun View.animateVisibility(show: Boolean, duration: Long = 150) {
        when (show) {
            true -> this.fadeInAndRun(duration)
            false -> this.fadeOutAndRun(duration)
        }
    }
}
