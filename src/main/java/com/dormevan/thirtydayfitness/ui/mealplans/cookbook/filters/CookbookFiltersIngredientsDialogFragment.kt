/*
 * Shows a full-screen bottom sheet where the user searches for and picks ingredients for the
 * cookbook filters. Row clicks, search text, cancel and done are all sent to the view model as
 * ListAction events. The view model's state LiveData fills the adapter and fades between the list
 * and an empty placeholder. A Loading effect closes the sheet by navigating up. Scrolling the app
 * bar fades the search field and drops keyboard focus. All listeners are attached in
 * onViewCreated, and the sheet is expanded to display height once, after the first layout pass.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.cookbook.filters

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.extensions.fadeInAndRun
import app.extensions.fadeOutAndRun
import app.extensions.findNavController
import app.extensions.hideKeyboard
import app.extensions.showKeyboard
import app.mealplans.cookbook.filters.CookbookFiltersIngredientsViewModel
import app.mealplans.cookbook.filters.IngredientsAdapter
import app.mealplans.cookbook.filters.ListAction
import app.mealplans.cookbook.filters.LoadState
import app.mealplans.cookbook.filters.ViewState
import com.dormevan.thirtydayfitness.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.math.abs
import org.koin.androidx.viewmodel.ext.android.viewModel

class CookbookFiltersIngredientsDialogFragment : BottomSheetDialogFragment() {

    /**
     * Koin resolves this view model, scoped to the fragment's lifecycle.
     */
    private val viewModel: CookbookFiltersIngredientsViewModel by viewModel()

    /**
     * Created along with the fragment. Each row tap is passed on unchanged as an OnItemClicked
     * event.
     */
    private val adapter = IngredientsAdapter { item ->
        viewModel.onEvent(ListAction.OnItemClicked(item))
    }
    /**
     * Last app bar offset seen by the offset listener. It starts at 0, which is fully expanded,
     * and is compared on each callback to detect movement.
     */
    private var verticalOffset = defaultPosition

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Back presses and outside taps do not dismiss the sheet. In this fragment it closes only
        // through the navigateUp that follows a Loading effect.
        isCancelable = false
        return inflater.inflate(
            R.layout.cookbook_filters_ingredients_dialog_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.filters_ingredients_recyclerview).let {
            it.adapter = adapter
            it.setHasFixedSize(true)
            // Keeps up to 20 off-screen rows bound, so scrolling back over them does not rebind.
            it.setItemViewCacheSize(20)
        }

        requireView().findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val maxScroll = appBarLayout.totalScrollRange
                // The offset is 0 when expanded and -totalScrollRange when collapsed. For example,
                // with a range of 200 and an offset of -50, the percentage is 0.25 and the search
                // field alpha is 0.75.
                val percentage = abs(verticalOffset.toFloat() / maxScroll)
                requireView().findViewById<TextInputLayout>(R.id.ingredients_search_layout).let { searchLayout ->
                    searchLayout.alpha = 1 - percentage
                }
                // The parameter shadows the field, so the field is reached through the qualified
                // this. Any change from the stored offset means the bar moved, so the search field
                // loses focus and the keyboard closes.
                if (verticalOffset - this@CookbookFiltersIngredientsDialogFragment.verticalOffset != 0) {
                    this@CookbookFiltersIngredientsDialogFragment.requireView().findViewById<TextInputEditText>(R.id.ingredients_search)?.clearFocus()
                    this@CookbookFiltersIngredientsDialogFragment.requireView().findViewById<TextInputEditText>(R.id.ingredients_search)?.hideKeyboard()
                }
                // Stored so the next callback can compare against it.
                this@CookbookFiltersIngredientsDialogFragment.verticalOffset = verticalOffset
            }
        })

        // This runs on the first layout pass only and then removes itself, so the state is set and
        // the slide callback added once.
        view.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                (
                    dialog as BottomSheetDialog
                    ).findViewById<FrameLayout>(
                    com.dormevan.thirtydayfitness.R.id.design_bottom_sheet
                )!!
                    .let { bottomSheet ->
                        BottomSheetBehavior.from(bottomSheet).let { behavior ->
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                            // Peek height and sheet height are both set to the full display
                            // height. This way the sheet covers the screen, and even its collapsed
                            // state shows the whole height.
                            val displayMetrics: DisplayMetrics = resources.displayMetrics
                            val height: Int = displayMetrics.heightPixels
                            behavior.peekHeight = height
                            bottomSheet.layoutParams.height = height
                            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                                override fun onSlide(view: View, slideOffset: Float) {
                                    // Asks the content container to lay out again on every slide
                                    // step, so its children follow the sheet as it moves.
                                    requireView().findViewById<CoordinatorLayout>(R.id.cookbook_ingredients_container).requestLayout()
                                }
                                override fun onStateChanged(view: View, newState: Int) {}
                            })
                        }
                    }
            }
        })

        // Tapping the empty placeholder clears the search focus and hides the keyboard.
        requireView().findViewById<LinearLayout>(R.id.ingredients_no_elements).setOnClickListener {
            requireView().findViewById<TextInputEditText>(R.id.ingredients_search)?.clearFocus()
            requireView().findViewById<TextInputEditText>(R.id.ingredients_search)?.hideKeyboard()
        }

        // Tapping the background does the same as tapping the placeholder.
        requireView().findViewById<CoordinatorLayout>(R.id.cookbook_ingredients_container)
            .setOnClickListener {
                requireView().findViewById<TextInputEditText>(R.id.ingredients_search)?.clearFocus()
                requireView().findViewById<TextInputEditText>(R.id.ingredients_search)?.hideKeyboard()
            }

        // The edit button only opens the keyboard for the search field. It does not change the
        // query.
        requireView().findViewById<TextView>(R.id.edit_search_button).setOnClickListener {
            requireView().findViewById<TextInputEditText>(R.id.ingredients_search)?.showKeyboard()
        }

        requireView().findViewById<TextView>(R.id.filters_ingredients_cancel_button)
            .setOnClickListener {
                // Cancel is reported as Dismissed. What happens next is decided by the view model.
                viewModel.onEvent(ListAction.Dismissed)
            }

        requireView().findViewById<TextView>(R.id.filters_ingredients_done_button)
            .setOnClickListener {
                // Done is reported as Reloaded rather than closing the sheet here.
                viewModel.onEvent(ListAction.Reloaded)
            }

        requireView().findViewById<TextInputEditText>(R.id.ingredients_search)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Runs on every keystroke and sends the whole current text. A null sequence is
                    // sent as an empty string.
                    viewModel.onEvent(ListAction.OnSearchUpdated(s?.toString() ?: ""))
                }
            })

        // observers
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Content -> {
                    // The item list is replaced wholesale and every row is rebound, with no
                    // diffing.
                    adapter.items = state.items
                    adapter.notifyDataSetChanged()
                    requireView().findViewById<RecyclerView>(R.id.filters_ingredients_recyclerview)
                        .also {
                            // The list fades in only when there are items, over 150 ms.
                            animateViewVisibility(
                                view = it,
                                visible = state.items.isNotEmpty(),
                                duration = 150L
                            )
                        }
                    requireView().findViewById<LinearLayout>(R.id.ingredients_no_elements).also {
                        // The placeholder uses the opposite condition, so exactly one of the two
                        // views is faded in.
                        animateViewVisibility(
                            view = it,
                            visible = state.items.isEmpty(),
                            duration = 150L
                        )
                    }
                }
            }
        }
        viewModel.effects.observe(viewLifecycleOwner) { effect ->
            when (effect) {
                is LoadState.Loading -> {
                    // A Loading effect closes the sheet by popping it off the navigation back
                    // stack.
                    findNavController()
                        .navigateUp()
                }
            }
        }
    }

    private fun animateViewVisibility(
        view: View,
        visible: Boolean,
        duration: Long
    ) {
        // Chooses a fade-in or a fade-out with the given duration. No action is passed to run
        // afterward.
        if (visible) {
            view.fadeInAndRun(duration = duration)
        } else {
            view.fadeOutAndRun(duration = duration)
        }
    }

    companion object {
        /**
         * The initial app bar offset, meaning fully expanded.
         */
        private const val defaultPosition = 0
    }
}
