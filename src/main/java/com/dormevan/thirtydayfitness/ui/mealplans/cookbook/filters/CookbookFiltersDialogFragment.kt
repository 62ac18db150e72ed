/*
 * Shows a non-cancelable bottom sheet of filter chips for meals, diets, preparation time, calories
 * and saved ingredients, and keeps it expanded to the full display height. Each chip toggle and
 * button tap becomes a FilterEvent sent to CookbookFiltersViewModel, which is built lazily through
 * Koin with the query from the navigation arguments. The view does not keep selection state
 * itself: every Content emission on viewModel.state re-applies all chip states, the per-section
 * count badges, the rebuilt ingredient chips and the browse button. One-shot values on
 * viewModel.events drive navigation, either forward to the ingredients screen or up out of this
 * dialog.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.cookbook.filters

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.extensions.fadeIn
import app.extensions.fadeOut
import app.extensions.makeGone as hide
import app.extensions.show
import app.extensions.navigateTo as navigate
import app.mealplans.cookbook.filters.Content
import app.mealplans.cookbook.filters.CookbookFiltersDialogFragmentArgs
import app.mealplans.cookbook.filters.CookbookFiltersViewModel
import app.mealplans.cookbook.filters.CookbookState
import app.mealplans.cookbook.filters.FilterEvent
import com.dormevan.thirtydayfitness.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * Bottom-sheet dialog whose widgets only forward user input to the view model and render the state
 * it emits; navigation happens only in response to view model events.
 */
class CookbookFiltersDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private const val DEFAULT_POSITION = 0
    }

    /**
     * The first access happens inside onViewCreated listeners and observers, after navArgs can be
     * read, and Koin passes navArgs.query as the view model's construction parameter.
     * LazyThreadSafetyMode.NONE adds no locking, so this relies on every access running on the
     * main thread, as Android view callbacks and LiveData observers do.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        this.getViewModel<CookbookFiltersViewModel>(
            clazz = CookbookFiltersViewModel::class,
            qualifier = null,
            parameters = {
                parametersOf(navArgs.query)
            }
        )
    }

    /**
     * The navArgs delegate parses the fragment's argument bundle when it is first read, so it must
     * not be touched before arguments are attached; here it is read only through the viewModel
     * initializer.
     */
    private val navArgs: CookbookFiltersDialogFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Outside touches and the system back action do not dismiss the sheet, so the dialog
        // closes only through the navigation triggered by view model events.
        isCancelable = false
        // attachToRoot is false because the dialog attaches the returned view itself; attaching
        // here would add it twice.
        val root = inflater.inflate(R.layout.cookbook_filters_dialog_fragment, container, false)
        return root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The listener is never removed, so it runs after every layout pass of this view and
        // re-applies the expanded state and full height each time.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Because onGlobalLayout runs repeatedly, this flag makes sure the slide callback
            // below is registered on the behavior only once.
            private var callbackAdded = false

            override fun onGlobalLayout() {
                // BottomSheetDialogFragment creates a BottomSheetDialog, so the cast holds while
                // the fragment shows its own dialog.
                val dialog = this@CookbookFiltersDialogFragment.dialog as BottomSheetDialog
                // design_bottom_sheet is the Material frame that wraps the inflated content; the
                // !! on the next line throws if that frame cannot be found.
                val contentView = dialog
                    .findViewById<FrameLayout>(R.id.design_bottom_sheet)

                val bottomSheetBehavior = BottomSheetBehavior.from(contentView!!)
                // Setting peekHeight and the frame height to the display height makes the
                // collapsed and expanded positions the same. For example, on a 2000px-tall display
                // both are 2000, so the sheet cannot settle half open.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                val dm = this@CookbookFiltersDialogFragment.resources.displayMetrics
                bottomSheetBehavior.peekHeight = dm.heightPixels
                contentView.layoutParams.height = dm.heightPixels

                if (!callbackAdded) bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                    // During a drag the container is asked to lay out again, which lets its
                    // children follow the sheet's changing offset.
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        this@CookbookFiltersDialogFragment
                            .requireView()
                            .findViewById<RelativeLayout>(R.id.cookbook_filters_container)
                            .requestLayout()
                    }

                    // State changes need no handling, because the layout listener already forces
                    // the expanded state.
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                    }
                })
                callbackAdded = true
            }
        })

        // Checked-change listeners also fire when the state observer below sets isChecked to a
        // different value. A state update can therefore come back as a toggle event carrying
        // the value that was just applied.
        view.findViewById<Chip>(R.id.filters_meal_chip_breakfast)
            .setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->

                viewModel.send(FilterEvent.ToggleEvent.OnBreakfastClicked(boolean))
            }

        // Like the breakfast chip, each meal chip sends its own toggle event carrying the new
        // checked value, and the view model decides the resulting state.
        view.findViewById<Chip>(R.id.filters_meal_chip_lunch)
            .setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                viewModel.send(FilterEvent.ToggleEvent.OnLunchClicked(boolean))
            }

        view.findViewById<Chip>(R.id.filters_meal_chip_snack)
            .setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                viewModel.send(FilterEvent.ToggleEvent.OnSnackClicked(boolean))
            }

        view.findViewById<Chip>(R.id.filters_meal_chip_dinner)
            .setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                viewModel.send(FilterEvent.ToggleEvent.OnDinnerClicked(boolean))
            }

        // The diet chips follow the same pattern, with one ToggleEvent subtype per diet.
        view.findViewById<Chip>(R.id.filters_diet_vegan)
            .setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                viewModel.send(FilterEvent.ToggleEvent.OnVeganClicked(boolean))
            }

        view.findViewById<Chip>(R.id.filters_diet_vegetarian)
            .setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                viewModel.send(FilterEvent.ToggleEvent.OnVegetarianClicked(boolean))
            }

        view.findViewById<Chip>(R.id.filters_diet_pescatarian)
            .setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                viewModel.send(FilterEvent.ToggleEvent.OnPescatarianClicked(boolean))
            }

        view.findViewById<Chip>(R.id.filters_diet_glutenfree)
            .setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                viewModel.send(FilterEvent.ToggleEvent.OnGlutenFreeClicked(boolean))
            }

        // The preparation-time chips each send an independent toggle, so several durations can be
        // selected at the same time.
        view.findViewById<Chip>(R.id.filters_preparation_time_15)
            .setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                viewModel.send(FilterEvent.ToggleEvent.On15Clicked(boolean))
            }

        view.findViewById<Chip>(R.id.filters_preparation_time_30)
            .setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                viewModel.send(FilterEvent.ToggleEvent.On30Clicked(boolean))
            }

        view.findViewById<Chip>(R.id.filters_preparation_time_45)
            .setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                viewModel.send(FilterEvent.ToggleEvent.On45Clicked(boolean))
            }

        view.findViewById<Chip>(R.id.filters_preparation_time_60)
            .setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                viewModel.send(FilterEvent.ToggleEvent.On60Clicked(boolean))
            }

        // Each calorie-range chip sends its own toggle, so the ranges are not mutually exclusive
        // at the view level.
        view.findViewById<Chip>(R.id.filters_calories_100)
            .setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                viewModel.send(FilterEvent.ToggleEvent.OnCalories100Clicked(boolean))
            }

        view.findViewById<Chip>(R.id.filters_calories_100_200)
            .setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                viewModel.send(FilterEvent.ToggleEvent.OnCalories100200Clicked(boolean))
            }

        view.findViewById<Chip>(R.id.filters_calories_200_300)
            .setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                viewModel.send(FilterEvent.ToggleEvent.OnCalories200300Clicked(boolean))
            }

        view.findViewById<Chip>(R.id.filters_calories_300_400)
            .setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                viewModel.send(FilterEvent.ToggleEvent.OnCalories300400Clicked(boolean))
            }

        view.findViewById<Chip>(R.id.filters_calories_400)
            .setOnCheckedChangeListener { compoundButton: CompoundButton, boolean: Boolean ->
                viewModel.send(FilterEvent.ToggleEvent.OnCalories400Clicked(boolean))
            }

        // The add-ingredient button reports only a screen event; the actual move to the
        // ingredients screen waits for the view model to emit CookbookState.Loading on events.
        view.findViewById<ImageView>(R.id.filters_ingredients_add_button).setOnClickListener {
            viewModel.send(FilterEvent.ScreenOpened)
        }


        // The clear-all button sends a reset, and the emitted Content then unchecks the chips
        // through the state observer.
        view.findViewById<TextView>(R.id.filters_clear_all_button).setOnClickListener {
            viewModel.send(FilterEvent.ResetClicked)
        }

        view.findViewById<TextView>(R.id.filters_cancel_button).setOnClickListener {
            viewModel.send(FilterEvent.ApplyClicked)
        }

        view.findViewById<TextView>(R.id.filters_browse_button).setOnClickListener {
            viewModel.send(FilterEvent.CloseClicked)
        }


        // The back key is forwarded to the view model; every key event is consumed.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                viewModel.send(FilterEvent.OpenClicked)
            }
            true
        }

        // The observer is tied to viewLifecycleOwner, so it stops receiving after the view is
        // destroyed and requireView() inside it refers to the current view.
        viewModel.state.observe(
            viewLifecycleOwner,
            Observer { state ->

                when (state) {

                    is Content -> {
                        // Every emission re-applies the whole selection instead of only what
                        // changed, so the view always matches the latest Content.
                        val selectedFilters = state.selectedFilters

                        requireView().findViewById<Chip>(R.id.filters_meal_chip_breakfast)
                            .isChecked = selectedFilters.meals.breakfast

                        requireView().findViewById<Chip>(R.id.filters_meal_chip_lunch)
                            .isChecked = selectedFilters.meals.lunch

                        requireView().findViewById<Chip>(R.id.filters_meal_chip_snack)
                            .isChecked = selectedFilters.meals.snack

                        requireView().findViewById<Chip>(R.id.filters_meal_chip_dinner)
                            .isChecked = selectedFilters.meals.dinner

                        // Each true flag counts as 1. For example, breakfast and dinner selected
                        // gives 1+0+0+1 = 2, so the badge shows "2".
                        val mealsCount = selectedFilters.meals.breakfast.let { if (it) 1 else 0 } +
                            selectedFilters.meals.lunch.let { if (it) 1 else 0 } +
                            selectedFilters.meals.snack.let { if (it) 1 else 0 } +
                            selectedFilters.meals.dinner.let { if (it) 1 else 0 }

                        // A zero count only fades the badge out and leaves its old number in the
                        // TextView; the text is refreshed the next time the count is positive.
                        if (mealsCount > 0) {
                            requireView().findViewById<TextView>(
                                R.id.filters_meal_count
                            ).text = mealsCount.toString()
                            requireView().findViewById<LinearLayout>(
                                R.id.filters_meal_badge
                            ).fadeIn()
                        } else {
                            requireView().findViewById<LinearLayout>(
                                R.id.filters_meal_badge
                            ).fadeOut()
                        }

                        requireView().findViewById<Chip>(R.id.filters_diet_vegan)
                            .isChecked = selectedFilters.diets.vegan
                        requireView().findViewById<Chip>(R.id.filters_diet_vegetarian)
                            .isChecked = selectedFilters.diets.vegetarian
                        requireView().findViewById<Chip>(R.id.filters_diet_pescatarian)
                            .isChecked = selectedFilters.diets.pescatarian
                        requireView().findViewById<Chip>(R.id.filters_diet_glutenfree)
                            .isChecked = selectedFilters.diets.glutenFree

                        requireView().findViewById<Chip>(R.id.filters_meal_chip_dinner)
                            .isChecked = selectedFilters.meals.dinner

                        // The diet count uses the same flag-to-1 sum, so its badge reads 0 to 4.
                        val dietsCount = selectedFilters.diets.vegan.let { if (it) 1 else 0 } +
                            selectedFilters.diets.vegetarian.let { if (it) 1 else 0 } +
                            selectedFilters.diets.pescatarian.let { if (it) 1 else 0 } +
                            selectedFilters.diets.glutenFree.let { if (it) 1 else 0 }

                        if (dietsCount > 0) {
                            requireView().findViewById<TextView>(
                                R.id.filters_diet_count
                            ).text = dietsCount.toString()
                            requireView().findViewById<LinearLayout>(
                                R.id.filters_diet_badge
                            ).fadeIn()
                        } else {
                            requireView().findViewById<LinearLayout>(
                                R.id.filters_diet_badge
                            ).fadeOut()
                        }
                        requireView().findViewById<Chip>(R.id.filters_preparation_time_15)
                            .isChecked = selectedFilters.preparationTime.fifteenMinutes

                        requireView().findViewById<Chip>(R.id.filters_preparation_time_30)
                            .isChecked = selectedFilters.preparationTime.thirtyMinutes

                        requireView().findViewById<Chip>(R.id.filters_preparation_time_45)
                            .isChecked = selectedFilters.preparationTime.fortyfiveMinutes

                        requireView().findViewById<Chip>(R.id.filters_preparation_time_60)
                            .isChecked = selectedFilters.preparationTime.sixtyMinutes

                        requireView().findViewById<Chip>(R.id.filters_meal_chip_dinner)
                            .isChecked = selectedFilters.meals.dinner

                        // The same sum is applied to the four preparation-time flags; all four
                        // selected gives 4.
                        val preparationTimeCount = selectedFilters.preparationTime.fifteenMinutes.let { if (it) 1 else 0 } +
                            selectedFilters.preparationTime.thirtyMinutes.let { if (it) 1 else 0 } +
                            selectedFilters.preparationTime.fortyfiveMinutes.let { if (it) 1 else 0 } +
                            selectedFilters.preparationTime.sixtyMinutes.let { if (it) 1 else 0 }

                        if (preparationTimeCount > 0) {
                            requireView().findViewById<TextView>(
                                R.id.filters_preparation_time_count
                            ).text = preparationTimeCount.toString()
                            requireView().findViewById<LinearLayout>(
                                R.id.filters_preparation_time_badge
                            ).fadeIn()
                        } else {
                            requireView().findViewById<LinearLayout>(
                                R.id.filters_preparation_time_badge
                            ).fadeOut()
                        }

                        requireView().findViewById<Chip>(R.id.filters_calories_100)
                            .isChecked = selectedFilters.caloriesAmount.upTo100calories

                        requireView().findViewById<Chip>(R.id.filters_calories_100_200)
                            .isChecked = selectedFilters.caloriesAmount.between100and200calories

                        requireView().findViewById<Chip>(R.id.filters_calories_200_300)
                            .isChecked = selectedFilters.caloriesAmount.between200and300calories

                        requireView().findViewById<Chip>(R.id.filters_calories_300_400)
                            .isChecked = selectedFilters.caloriesAmount.between300and400calories

                        requireView().findViewById<Chip>(R.id.filters_calories_400)
                            .isChecked = selectedFilters.caloriesAmount.moreThan400

                        requireView().findViewById<Chip>(R.id.filters_meal_chip_dinner)
                            .isChecked = selectedFilters.meals.dinner

                        // There are five calorie ranges, so this badge can read up to 5, for
                        // example upTo100 plus moreThan400 selected gives 2.
                        val caloriesCount = selectedFilters.caloriesAmount.upTo100calories.let { if (it) 1 else 0 } +
                            selectedFilters.caloriesAmount.between100and200calories.let { if (it) 1 else 0 } +
                            selectedFilters.caloriesAmount.between200and300calories.let { if (it) 1 else 0 } +
                            selectedFilters.caloriesAmount.between300and400calories.let { if (it) 1 else 0 } +
                            selectedFilters.caloriesAmount.moreThan400.let { if (it) 1 else 0 }

                        if (caloriesCount > 0) {
                            requireView().findViewById<TextView>(
                                R.id.filters_calories_count
                            ).text = caloriesCount.toString()
                            requireView().findViewById<LinearLayout>(
                                R.id.filters_calories_badge
                            ).fadeIn()
                        } else {
                            requireView().findViewById<LinearLayout>(
                                R.id.filters_calories_badge
                            ).fadeOut()
                        }

                        // Ingredient chips are not mapped to existing views; the group is rebuilt
                        // from this list on every emission.
                        val currentIngredients = state.savedIngredientsFilters

                        // All views are removed first so that repeated emissions do not pile up
                        // duplicate chips.
                        requireView()
                            .findViewById<ChipGroup>(R.id.filters_ingredients_chips)
                            .removeAllViews()

                        // With no saved ingredients, the placeholder text is shown and the badge
                        // fades out, while the count text keeps its previous value.
                        if (currentIngredients.isEmpty()) {
                            requireView()
                                .findViewById<TextView>(R.id.filters_ingredients_empty).show()
                            requireView()
                                .findViewById<LinearLayout>(R.id.filters_ingredients_badge).fadeOut()

                        } else {
                            // With at least one ingredient the badge shows the list size, for
                            // example 3 ingredients shows "3".
                            requireView()
                                .findViewById<TextView>(R.id.filters_ingredients_empty).hide()
                            requireView()
                                .findViewById<TextView>(
                                    R.id.filters_ingredients_count
                                ).text = currentIngredients.size.toString()

                            requireView()
                                .findViewById<LinearLayout>(R.id.filters_ingredients_badge).fadeIn()

                            // Chips are inflated with the ChipGroup as parent only to get its
                            // layout params. attachToRoot is false, so each chip is added
                            // explicitly below.
                            currentIngredients.forEachIndexed { _, ingredient ->

                                val newChip: Chip = layoutInflater.inflate(
                                    R.layout.cookbook_ingredient_chip_item,
                                    requireView().findViewById<ChipGroup>(R.id.filters_ingredients_chips),
                                    false
                                ) as Chip
                                // The chip shows the ingredient's name, and the listeners capture
                                // that same ingredient object so a tap reports exactly the chip
                                // that was touched.
                                newChip.text = ingredient.name

                                // Tapping the chip body and tapping its close icon both send the
                                // same OnIngredientClicked, so the view model alone decides what a
                                // tap on an ingredient does.
                                newChip.setOnClickListener {
                                    viewModel.send(FilterEvent.OnIngredientClicked(ingredient = ingredient))
                                }
                                newChip.setOnCloseIconClickListener {
                                    viewModel.send(FilterEvent.OnIngredientClicked(ingredient = ingredient))
                                }

                                requireView()
                                    .findViewById<ChipGroup>(R.id.filters_ingredients_chips)
                                    .addView(newChip)
                            }
                        }

                        // The enabled flag comes directly from state.isBrowseButtonEnabled and is
                        // not derived from the chip counts above.
                        requireView().findViewById<TextView>(
                            R.id.filters_browse_button
                        ).isEnabled = state.isBrowseButtonEnabled

                        // The browse label is a format string that receives the recipe count as
                        // its argument. For example, a count of 12 passes "12" into the string.
                        requireView().findViewById<TextView>(
                            R.id.filters_browse_button
                        ).text = view.context.getString(
                            R.string.meal_plan_cookbook_filters_browse_button,
                            state.recipesCount.toString()
                        )
                    }
                }
            }
        )

        // getContentIfNotHandled returns each event's content only once, so re-observing after a
        // view is recreated does not repeat a navigation that already ran.
        viewModel.events.observe(
            viewLifecycleOwner,
            Observer { event ->
                event.getContentIfNotHandled()?.let { state ->

                    when (state) {
                        // Loading leads to the ingredients screen through its action id, while
                        // this dialog stays on the back stack.
                        CookbookState.Loading -> {
                            navigate(ActionOnlyNavDirections(R.id.action_cookbookFiltersFragment_to_cookbookFiltersIngredientsFragment))
                        }
                        // Idle pops this dialog's destination, which is how the non-cancelable
                        // sheet gets dismissed.
                        CookbookState.Idle -> {
                            findNavController().navigateUp()
                        }
                    }
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
