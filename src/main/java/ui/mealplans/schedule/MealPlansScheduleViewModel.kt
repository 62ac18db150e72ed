/*
 * Exposes the meal-plan schedule to the UI and turns user actions into analytics calls, manager
 * updates and one-shot UI events. Paged days from the manager are mapped into a date row plus one
 * tab per meal, cached in the view model scope and offered as LiveData, alongside the manager's
 * state flow. send handles each ScheduleEvent in its own coroutine, records analytics, then posts
 * an Event to one of three MutableLiveData fields, locks or unlocks a meal, or stops there.
 */
package ui.mealplans.schedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.args.today
import app.core.AnalyticsTracker
import app.core.ScreenSource
import app.core.WorkoutPlanSource
import app.data.plan.MealPlansManager
import app.data.plan.MealsState
import app.mealplan.storage.MealPlanPreferences
import app.serializedMealTimes
import app.toWeekOffset
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsLoadOptions
import java.time.LocalDate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.mealplans.schedule.model.ScheduleItem
import app.mealplans.schedule.model.ScheduleRow
import app.mealplans.schedule.model.ScheduleTabItem
import app.mealplans.schedule.model.StringResource

class MealPlansScheduleViewModel(
    private val mealPlansManager: MealPlansManager,
    private val metrics: AnalyticsTracker,
    private val userMealPlansRepository: MealPlanPreferences
) : ViewModel() {

    val dayOffsets: MutableMap<LocalDate, Int> = mutableMapOf()

    /**
     * Set only by the OnRecipeClicked branch of send, with either a NoAction or a CompleteAction
     * option.
     */
    val recipeDetailsOptions: MutableLiveData<Event<RecipeDetailsLoadOptions>> =
        MutableLiveData<Event<RecipeDetailsLoadOptions>>()

    /**
     * Receives the day-and-meal id of a replace request; it is posted even when the diet or
     * variety preference is missing and the metric is skipped.
     */
    val mealClicks: MutableLiveData<Event<DayMealId>> =
        MutableLiveData<Event<DayMealId>>()

    /**
     * Carries no data; each BackToTodayClicked posts a fresh Event(Unit).
     */
    val backToTodayEvents: MutableLiveData<Event<Unit>> =
        MutableLiveData<Event<Unit>>()

    val scheduleState: LiveData<MealsState> = mealPlansManager.state.asLiveData(viewModelScope.coroutineContext)

    /**
     * Each day in a page becomes a ScheduleItem holding its date row and one tab per meal, the tab
     * pairing a meal card with a title built from the meal's resource string. cachedIn comes after
     * the mapping, so the mapped pages are what survive in viewModelScope and a re-subscribing
     * observer does not restart loading.
     */
    val pagedDays: LiveData<PagingData<ScheduleItem>> = mealPlansManager.pagedDays()
        .map { pagingData ->
            pagingData.map { day ->
                ScheduleItem(
                    ScheduleRow.DateItem(day.date),
                    day.meals.map { meal ->
                        ScheduleTabItem(
                            meal = ScheduleRow.MealItem(
                                id = meal.id,
                                recipeId = meal.recipe.id,
                                image = meal.recipe.image,
                                recipeTitle = meal.recipe.name,
                                preparationTime = meal.recipe.preparationTime,
                                caloriesAmount = meal.recipe.calories,
                                isRecipeCompleted = meal.isCompleted,
                                // Only meals of today or earlier days can be edited
                                isCompleteButtonVisible = day.date <= today()
                            ),
                            title = ScheduleRow.TitleItem(StringResource(meal.title.resourceString))
                        )
                    }
                )
            }
        }.cachedIn(viewModelScope).asLiveData(viewModelScope.coroutineContext)

    /**
     * viewModelScope runs on the main dispatcher, so each branch can assign .value on the LiveData
     * fields directly.
     */
    fun send(event: ScheduleEvent) {
        viewModelScope.launch {
            when (event) {
                is ScheduleEvent.OnRecipeClicked -> {
                    metrics.trackRecipeExplored(
                        trigger = RecipeDetailsTrigger.Schedule,
                        recipeId = event.recipeId,
                        mealTime = event.id.meal,
                        localDate = event.id.date
                    )
                    // A date after today() gets NoAction; today or any earlier date gets
                    // CompleteAction, the same split as isCompleteButtonVisible in pagedDays,
                    // where day.date <= today() shows the button.
                    recipeDetailsOptions.value =
                        if (event.id.date.isAfter(today())) {
                            Event(RecipeDetailsLoadOptions.NoAction(event.recipeId))
                        } else {
                            Event(
                                RecipeDetailsLoadOptions.CompleteAction(
                                    dayMealId = event.id,
                                    recipeId = event.recipeId
                                )
                            )
                        }
                }
                is ScheduleEvent.OnReplaceRecipeClicked -> {
                    // If either preference value is null, only the change-recipe metric is
                    // skipped; the click is still forwarded below.
                    val diet = userMealPlansRepository.getDiet().value
                    val variety = userMealPlansRepository.getVariety().value
                    if (diet != null && variety != null) {
                        metrics.trackChangeRecipeTapped(
                            recipeId = event.recipeId,
                            dietId = diet,
                            variety = variety,
                            mealType = event.id.meal,
                            date = event.id.date,
                            mealPlanView = WorkoutPlanSource.ScheduleWorkout
                        )
                    }
                    mealClicks.value = Event(event.id)
                }
                is ScheduleEvent.OnCompletionClicked -> {
                    metrics.trackRecipeMarkedAsDone(
                        trigger = ScreenSource.MealPlanSchedule,
                        recipeId = event.recipeId,
                        mealTime = event.id.meal,
                        localDate = event.id.date
                    )
                    // Completion goes through lockMeal with the day-and-meal id, and
                    // OnResetClicked reverses it with unlockMeal; neither branch posts a LiveData
                    // event here.
                    mealPlansManager.lockMeal(event.id)
                }
                is ScheduleEvent.OnResetClicked -> {
                    metrics.trackRecipeReset(
                        recipeId = event.recipeId,
                        mealType = event.id.meal,
                        date = event.id.date,
                        mealPlanView = WorkoutPlanSource.ScheduleWorkout
                    )
                    mealPlansManager.unlockMeal(event.id)
                }
                is ScheduleEvent.BackToTodayClicked -> {
                    metrics.mealPlansMetrics.backToTodayTapped()
                    backToTodayEvents.value = Event(Unit)
                }
                is ScheduleEvent.OnScheduleItemScrolled -> {
                    // The meal time is reported in its serialized form and the date as a week
                    // offset rather than as the raw values.
                    metrics.mealPlansMetrics.scheduleTabScrolled(
                        mealTime = event.mealType.serializedMealTimes(),
                        weekOffset = event.date.toWeekOffset()
                    )
                }
            }
        }
    }
}
