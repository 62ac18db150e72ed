/*
 * Drives the replace-recipe bottom sheet. It combines the selected id, the meal's current recipe
 * and its alternatives into UI state LiveData, and turns sheet events into one-shot LiveData
 * events. The shared state lives in the load use case: the current day meal id, the writable
 * selection and the flows. continueAfterStateIsLoaded has to run first. Until it has set the day
 * meal id, events that need that id only close the sheet.
 */
package app.mealplans.replace

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.core.AnalyticsTracker
import app.mealplan.storage.MealPlanPreferences
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsLoadOptions
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class ReplaceRecipeViewModel(
    private val loadRecipeReplaceUseCase: LoadReplaceRecipeDataUseCase,
    private val replaceRecipeUseCase: ReplaceRecipeUseCase,
    private val metrics: AnalyticsTracker,
    private val userMealPlansRepository: MealPlanPreferences
) : ViewModel() {

    /**
     * combine emits only after each of the three flows has emitted once, then again on every
     * change. For example, checking another recipe changes the selected id and rebuilds the whole
     * state.
     */
    val state = loadRecipeReplaceUseCase.run {
        combine(
            selectedRecipeIdFlow,
            selectedRecipeFlow,
            alternativeRecipesFlow
        ) {
                id: RecipeId, recipe: Recipe, alternativeRecipes: List<Recipe> ->
            ReplaceRecipeStateBuilder.build(id, recipe, alternativeRecipes)
        }
    }.asLiveData(viewModelScope.coroutineContext)

    /**
     * Each signal is posted by setting value. This needs the main thread, which viewModelScope's
     * dispatcher provides.
     */
    val closeEvent = MutableLiveData<Event<Unit>>()
    val loadOptionsEvent = MutableLiveData<Event<RecipeDetailsLoadOptions>>()
    val dayMealIdEvent = MutableLiveData<Event<DayMealId>>()

    /** Loads the meal's current recipe and its alternatives; the state follows once all are known. */
    suspend fun continueAfterStateIsLoaded(dayMealId: DayMealId) = loadRecipeReplaceUseCase.load(dayMealId)

    private fun notifyClose() {
        closeEvent.value = Event(Unit)
    }

    /**
     * Every event is handled in a coroutine on viewModelScope, so the work is cancelled when the
     * view model is cleared.
     */
    fun send(event: ReplaceRecipeBottomSheetEvent) {
        this.viewModelScope.launch {
            when (event) {
                ReplaceRecipeBottomSheetEvent.CloseClicked -> {
                    notifyClose()
                }
                is ReplaceRecipeBottomSheetEvent.BackClicked -> {
                    val dayMealId = loadRecipeReplaceUseCase.currentDayMealId
                    if (dayMealId == null) {
                    } else {
                        // firstOrNull gives null when a flow ends without emitting, and the
                        // tracking and replacement below are then skipped.
                        val currentRecipe = loadRecipeReplaceUseCase.selectedRecipeFlow.firstOrNull()
                        val initialRecipeId = currentRecipe?.id
                        val newRecipeId = loadRecipeReplaceUseCase.selectedRecipeIdFlow.firstOrNull()
                        // Diet and variety are read from the plan preferences as they are now, and
                        // a null in either skips the replacement.
                        val diet = userMealPlansRepository.getDiet().value
                        val variety = userMealPlansRepository.getVariety().value

                        // Tracking and replacing happen only when all four values are known and the
                        // recipe changed, and tracking always comes before the replacement is written.
                        if (
                            initialRecipeId != null &&
                            newRecipeId != null &&
                            initialRecipeId != newRecipeId &&
                            diet != null &&
                            variety != null
                        ) {
                            // Example: with current recipe A and selected B, the change is tracked
                            // and then written. With A selected, nothing is written and the sheet
                            // just closes.
                            metrics.trackRecipeReplaced(
                                oldRecipeId = initialRecipeId,
                                newRecipeId = newRecipeId,
                                isAlternative = false,
                                dietId = diet,
                                variety = variety,
                                mealType = dayMealId.meal,
                                date = dayMealId.date
                            )
                            replaceRecipeUseCase.replaceIfDifferent(
                                dayMealId, newRecipeId
                            )
                        }
                    }
                    // Runs after the replacement has returned, so the sheet closes only once the
                    // write is done. It also closes when nothing was replaced.
                    notifyClose()
                }
                is ReplaceRecipeBottomSheetEvent.OnRecipeClicked -> {
                    val dayMealId = loadRecipeReplaceUseCase.currentDayMealId
                    if (dayMealId == null) {
                        notifyClose()
                    } else {
                        // first suspends until the current recipe is known.
                        val currentRecipe = loadRecipeReplaceUseCase.selectedRecipeFlow.first()
                        val recipeWasReplaced = currentRecipe.id != event.recipeId
                        // A tapped recipe other than the current one opens its details with a
                        // replace action for this meal. Tapping the current recipe opens it with
                        // no action.
                        val loadOptions = if (recipeWasReplaced) {
                            RecipeDetailsLoadOptions.ReplaceAction(dayMealId, event.recipeId)
                        } else {
                            RecipeDetailsLoadOptions.NoAction(event.recipeId)
                        }
                        loadOptionsEvent.value = Event(loadOptions)
                    }
                }
                is ReplaceRecipeBottomSheetEvent.OnRecipeCheckClicked -> {
                    // Writing the selection drives the combined state, which rebuilds the checked
                    // rows and the done button.
                    loadRecipeReplaceUseCase.selectedRecipeIdState.value = event.recipeId
                }
                ReplaceRecipeBottomSheetEvent.RetryClicked -> {
                    val dayMealId = loadRecipeReplaceUseCase.currentDayMealId
                    if (dayMealId == null) {
                        notifyClose()
                    } else {
                        // Reposts the day meal id so the observer can start the load again.
                        dayMealIdEvent.value = Event(dayMealId)
                    }
                }
            }
        }
    }
}
