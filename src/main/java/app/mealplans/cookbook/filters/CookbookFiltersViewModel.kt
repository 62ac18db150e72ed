/*
 * Drives the cookbook filter screen: the UI calls send with FilterEvents, which edit a local
 * filter draft and the ingredient selection held in FiltersIngredientsUseCase. The draft and the
 * selection are combined into state, which recounts the recipes matching the query on every
 * change. Edits stay local until CloseClicked copies them back to both use cases and reports
 * non-default choices to metrics. The other non-editing events only post one-shot CookbookState
 * values on events. At construction, init resets the ingredient selection to the last saved set.
 */
package app.mealplans.cookbook.filters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.core.AnalyticsTracker
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class CookbookFiltersViewModel(
    val cookbookFiltersUseCase: CookbookFilters,
    val filtersIngredientsUseCase: FiltersIngredientsUseCase,
    val metrics: AnalyticsTracker,
    val query: String
) : ViewModel() {

    /**
     * Working draft, seeded once from the use case's current filters. Toggles and reset change
     * only this copy, so leaving without CloseClicked discards them.
     */
    private val filtersState = MutableStateFlow(cookbookFiltersUseCase.filtersState.value)

    /**
     * The ingredient set always overrides foodItems in the draft, so whatever foodItems
     * filtersState holds is ignored. asLiveData collects only while the LiveData has active
     * observers, and state.value stays null until the first emission, so the CloseClicked and
     * toggle branches of send do nothing before then.
     */
    val state: LiveData<CookbookFiltersState> = filtersState.combine(filtersIngredientsUseCase.selectedIngredients) { filters, selectedIngredients ->
        val newFilters = filters.copy(foodItems = selectedIngredients)
        // Runs on every emission of either flow, so one toggle followed by one ingredient removal
        // triggers two loads. Only the size of the result is kept.
        val recipes = cookbookFiltersUseCase.loadRecipes(newFilters, query)
        Content(
            selectedFilters = newFilters,
            recipesCount = recipes.size,
            savedIngredientsFilters = selectedIngredients
        )
    }.asLiveData(context = viewModelScope.coroutineContext)

    /**
     * Navigation signals wrapped in Event so that each one is handled once by the observer.
     */
    internal val events = MutableLiveData<Event<CookbookState>>()

    /**
     * Each event runs in its own coroutine on viewModelScope, so handlers stop when the ViewModel
     * is cleared. Toggles build on the latest state.value, so their result depends on what state
     * has already emitted.
     */
    fun send(event: FilterEvent) {
        viewModelScope.launch {
            when (event) {
                FilterEvent.ScreenOpened -> {
                    // Only signals loading; no filter data changes here.
                    events.value = Event(CookbookState.Loading)
                }

                is FilterEvent.OnIngredientClicked -> {
                    // Removes every selected ingredient whose id matches the clicked one, so this
                    // branch never adds. With ids {1, 2} selected, clicking id 1 leaves {2}; an id
                    // not in the set leaves the set unchanged.
                    filtersIngredientsUseCase.selectedIngredients.value = filtersIngredientsUseCase.selectedIngredients.value.filter { it.id != event.ingredient.id }.toSet()
                }

                FilterEvent.ApplyClicked -> {
                    // Posts Idle without copying the draft back; only CloseClicked commits.
                    events.value = Event(CookbookState.Idle)
                }

                is FilterEvent.ResetClicked -> {
                    // Resets only the draft, and the use case keeps its filters until
                    // CloseClicked. This write and the next one each change a flow that feeds
                    // state, so state may emit twice.
                    filtersState.value = CookbookFilters.defaultFilters
                    filtersIngredientsUseCase.selectedIngredients.value = emptySet()
                }

                // Nothing is saved or tracked if state has not yet emitted a Content, but
                // Idle is still sent below.
                FilterEvent.CloseClicked -> {
                    (state.value as? Content)?.let { content ->
                        cookbookFiltersUseCase.filtersState.value = content.selectedFilters
                        // Commits the edited ingredient set as the saved one, which init copies
                        // back into the selection the next time the ViewModel is built.
                        filtersIngredientsUseCase.savedIngredients.value = filtersIngredientsUseCase.selectedIngredients.value

                        val selectedFilters = content.selectedFilters
                        // Only non-default filter selections are reported
                        if (selectedFilters != CookbookFilters.defaultFilters) {
                            // Passes the recipe count already computed for this Content, so no new
                            // load runs here.
                            metrics.trackRecipesFilterApplied(
                                selectedFilters,
                                content.savedIngredientsFilters,
                                content.recipesCount
                            )
                        }
                    }
                    events.value = Event(CookbookState.Idle)
                }

                FilterEvent.OpenClicked -> {
                    // Same Idle signal as ApplyClicked; nothing else changes.
                    events.value = Event(CookbookState.Idle)
                }

                is FilterEvent.ToggleEvent -> {
                    (state.value as? Content)?.let { content ->
                        val selectedFilters = content.selectedFilters
                        // Checking one time, for example On15Clicked with checked = true while
                        // thirtyMinutes is true, gives fifteenMinutes true and thirtyMinutes
                        // false. Unchecking (checked = false) leaves the other three as they were,
                        // so all four can end up false. The meal, diet and calorie toggles below
                        // are independent flags.
                        val pt = selectedFilters.preparationTime
                        // Preparation times are mutually exclusive: checking one clears the others
                        filtersState.value = when (event) {
                            is FilterEvent.ToggleEvent.On15Clicked ->
                                selectedFilters.copy(
                                    preparationTime = pt.copy(
                                        fifteenMinutes = event.checked,
                                        thirtyMinutes = pt.thirtyMinutes && !event.checked,
                                        fortyfiveMinutes = pt.fortyfiveMinutes && !event.checked,
                                        sixtyMinutes = pt.sixtyMinutes && !event.checked
                                    )
                                )

                            is FilterEvent.ToggleEvent.On30Clicked ->
                                selectedFilters.copy(
                                    preparationTime = pt.copy(
                                        fifteenMinutes = pt.fifteenMinutes && !event.checked,
                                        thirtyMinutes = event.checked,
                                        fortyfiveMinutes = pt.fortyfiveMinutes && !event.checked,
                                        sixtyMinutes = pt.sixtyMinutes && !event.checked
                                    )
                                )

                            is FilterEvent.ToggleEvent.On45Clicked ->
                                selectedFilters.copy(
                                    preparationTime = pt.copy(
                                        fifteenMinutes = pt.fifteenMinutes && !event.checked,
                                        thirtyMinutes = pt.thirtyMinutes && !event.checked,
                                        fortyfiveMinutes = event.checked,
                                        sixtyMinutes = pt.sixtyMinutes && !event.checked
                                    )
                                )

                            is FilterEvent.ToggleEvent.On60Clicked ->
                                selectedFilters.copy(
                                    preparationTime = pt.copy(
                                        fifteenMinutes = pt.fifteenMinutes && !event.checked,
                                        thirtyMinutes = pt.thirtyMinutes && !event.checked,
                                        fortyfiveMinutes = pt.fortyfiveMinutes && !event.checked,
                                        sixtyMinutes = event.checked
                                    )
                                )

                            is FilterEvent.ToggleEvent.OnBreakfastClicked ->
                                selectedFilters.copy(
                                    meals = selectedFilters.meals.copy(breakfast = event.checked)
                                )

                            is FilterEvent.ToggleEvent.OnLunchClicked ->
                                selectedFilters.copy(
                                    meals = selectedFilters.meals.copy(lunch = event.checked)
                                )

                            is FilterEvent.ToggleEvent.OnSnackClicked ->
                                selectedFilters.copy(
                                    meals = selectedFilters.meals.copy(snack = event.checked)
                                )

                            is FilterEvent.ToggleEvent.OnDinnerClicked ->
                                selectedFilters.copy(
                                    meals = selectedFilters.meals.copy(dinner = event.checked)
                                )

                            is FilterEvent.ToggleEvent.OnVeganClicked ->
                                selectedFilters.copy(
                                    diets = selectedFilters.diets.copy(vegan = event.checked)
                                )

                            is FilterEvent.ToggleEvent.OnVegetarianClicked ->
                                selectedFilters.copy(
                                    diets = selectedFilters.diets.copy(vegetarian = event.checked)
                                )

                            is FilterEvent.ToggleEvent.OnPescatarianClicked ->
                                selectedFilters.copy(
                                    diets = selectedFilters.diets.copy(pescatarian = event.checked)
                                )

                            is FilterEvent.ToggleEvent.OnGlutenFreeClicked ->
                                selectedFilters.copy(
                                    diets = selectedFilters.diets.copy(glutenFree = event.checked)
                                )

                            is FilterEvent.ToggleEvent.OnCalories100Clicked ->
                                selectedFilters.copy(
                                    caloriesAmount = selectedFilters.caloriesAmount.copy(upTo100calories = event.checked)
                                )

                            is FilterEvent.ToggleEvent.OnCalories100200Clicked ->
                                selectedFilters.copy(
                                    caloriesAmount = selectedFilters.caloriesAmount.copy(between100and200calories = event.checked)
                                )

                            is FilterEvent.ToggleEvent.OnCalories200300Clicked ->
                                selectedFilters.copy(
                                    caloriesAmount = selectedFilters.caloriesAmount.copy(between200and300calories = event.checked)
                                )

                            is FilterEvent.ToggleEvent.OnCalories300400Clicked ->
                                selectedFilters.copy(
                                    caloriesAmount = selectedFilters.caloriesAmount.copy(between300and400calories = event.checked)
                                )

                            is FilterEvent.ToggleEvent.OnCalories400Clicked ->
                                selectedFilters.copy(
                                    caloriesAmount = selectedFilters.caloriesAmount.copy(moreThan400 = event.checked)
                                )
                        }
                    }
                }
            }
        }
    }

    init {
        // Drops any unsaved ingredient edits left in the shared use case, so editing starts from
        // the last committed set. This runs after state is declared, but the combine still sees
        // the value because a StateFlow gives its collectors the latest value.
        filtersIngredientsUseCase.selectedIngredients.value = filtersIngredientsUseCase.savedIngredients.value
    }
}
