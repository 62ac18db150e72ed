/*
 * Backs the today meal-plan screen by exposing the manager's generation state and current day as
 * LiveData. The current day is flattened into the row list the adapter shows. send turns each
 * MealPlanEvent into an analytics call plus either a navigation event or a lock change on the
 * meal. Both flows are collected within viewModelScope's context, and navigation requests go out
 * wrapped in Event through MutableLiveData.
 */
package app.mealplans.today

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.args.today
import app.core.AnalyticsTracker
import app.core.ScreenSource
import app.core.WorkoutPlanSource
import app.data.plan.MealPlansManager
import app.data.plan.MealsState
import app.mealplan.model.Day
import app.mealplan.storage.MealPlanPreferences
import app.mealplans.schedule.model.ScheduleRow
import app.mealplans.schedule.model.StringResource
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MealPlansTodayViewModel(
    private val mealPlansManager: MealPlansManager,
    private val metrics: AnalyticsTracker,
    private val userMealPlansRepository: MealPlanPreferences
) : ViewModel() {

    /**
     * onEach logs the loading-displayed metric for every Loading state that passes through while
     * the LiveData is collecting, so a repeat emission or a new collection logs it again.
     */
    val generatingState: LiveData<MealsState> =
        mealPlansManager.state.onEach { if (it is MealsState.Loading) metrics.mealPlansMetrics.trackMealPlanLoadingDisplayed() }
            .asLiveData(viewModelScope.coroutineContext)

    /**
     * Rebuilds the whole row list on every currentDay emission.
     */
    val meals: LiveData<List<ScheduleRow>> =
        mealPlansManager.currentDay
            .map { it.mapToScheduleRows() }
            .asLiveData(viewModelScope.coroutineContext)

    val recipeClickEvent = MutableLiveData<Event<Pair<DayMealId, RecipeId>>>()
    val replaceRecipeEvent = MutableLiveData<Event<DayMealId>>()

    fun send(event: MealPlanEvent) {
        // viewModelScope dispatches on the main thread, which lets the branches below assign
        // LiveData values directly.
        viewModelScope.launch {
            when (event) {
                is MealPlanEvent.RecipeClicked -> {
                    metrics.trackRecipeExplored(
                        trigger = RecipeDetailsTrigger.Today,
                        recipeId = event.recipeId,
                        mealTime = event.dayMealId.meal,
                        localDate = event.dayMealId.date
                    )
                    recipeClickEvent.value = Event(event.dayMealId to event.recipeId)
                }
                is MealPlanEvent.ReplaceRecipeClicked -> {
                    // Diet and variety come from stored preferences; if either is null, the
                    // analytics call is skipped but the replace event is still sent.
                    val diet = userMealPlansRepository.getDiet().value
                    val variety = userMealPlansRepository.getVariety().value
                    if (diet != null && variety != null) {
                        metrics.apply {
                            trackChangeRecipeTapped(
                                recipeId = event.recipeId,
                                dietId = diet,
                                variety = variety,
                                mealType = event.dayMealId.meal,
                                date = event.dayMealId.date,
                                mealPlanView = WorkoutPlanSource.TodayWorkout
                            )
                        }
                    }

                    replaceRecipeEvent.value = Event(event.dayMealId)
                }
                is MealPlanEvent.CompletionClicked -> {
                    metrics.trackRecipeMarkedAsDone(
                        ScreenSource.MealPlanToday,
                        recipeId = event.recipeId,
                        mealTime = event.dayMealId.meal,
                        localDate = event.dayMealId.date
                    )
                    // No row is changed here, so the screen sees the completed state only if the
                    // manager's flows emit it.
                    mealPlansManager.lockMeal(event.dayMealId)
                }
                is MealPlanEvent.ResetClicked -> {
                    metrics.trackRecipeReset(
                        recipeId = event.recipeId,
                        mealType = event.dayMealId.meal,
                        date = event.dayMealId.date,
                        WorkoutPlanSource.TodayWorkout
                    )

                    // As with locking, the restored state reaches the screen only through the
                    // manager's flows.
                    mealPlansManager.unlockMeal(event.dayMealId)
                }
            }
        }
    }

    /**
     * A day with breakfast and lunch gives five rows: date, title, meal, title, meal.
     */
    private fun Day.mapToScheduleRows(): List<ScheduleRow> =
        listOf(ScheduleRow.DateItem(date)) + meals.flatMap {
            // The title row takes the meal title's string resource, and the meal row shows the
            // complete button only when the day is today or earlier.
            listOf(
                ScheduleRow.TitleItem(StringResource(it.title.resourceString)),
                ScheduleRow.MealItem(
                    id = it.id,
                    recipeId = it.recipe.id,
                    image = it.recipe.image,
                    recipeTitle = it.recipe.name,
                    preparationTime = it.recipe.preparationTime,
                    caloriesAmount = it.recipe.calories,
                    isRecipeCompleted = it.isCompleted,
                    isCompleteButtonVisible = date <= today()
                )
            )
        }
}
