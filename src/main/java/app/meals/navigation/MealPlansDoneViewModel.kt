/*
 * Turns the meal-plan settings manager's flows for selected diet, meals per day and variety into
 * LiveData strings for a summary screen, and exposes one-shot navigation events. Each text flow is
 * collected in viewModelScope through asLiveData, so the texts follow later setting changes. The
 * click handlers only post events, while reset also records the dialog answer and clears the
 * onboarding-done flag before posting.
 */
package app.meals.navigation

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.di.toVarietyDescription
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class MealPlansDoneViewModel(
    val context: Context,
    private val mealPlansSettingsManager: app.data.plan.MealPlansSettingsManager,
    val metrics: app.core.AnalyticsTracker
): ViewModel() {


    /**
     * With no diet selected, each of these three emits null instead of skipping, so observers
     * receive null values.
     */
    val title = mealPlansSettingsManager.selectedDiet.map { it?.name }.asLiveData(viewModelScope.coroutineContext)
    val subtitle = mealPlansSettingsManager.selectedDiet.map { it?.longDescription }.asLiveData(viewModelScope.coroutineContext)
    val footer = mealPlansSettingsManager.selectedDiet.map { it?.image }.asLiveData(viewModelScope.coroutineContext)

    /**
     * Custom selections pick the title by meal count, e.g. two meals gives the two-meals title;
     * zero or more than three meals fall to the four-meals title. Both fasting selections share
     * one title.
     */
    val mealsPerDayTitle = mealPlansSettingsManager.mealsPerDay.map { mealSelection ->
        val resId = when (mealSelection) {
            is app.workout.entity.MealSelection.CustomMeals -> when (mealSelection.meals.size) {
                1 -> R.string.meal_plan_meals_per_day_custom_one_meal_user_title
                2 -> R.string.meal_plan_meals_per_day_custom_two_meals_user_title
                3 -> R.string.meal_plan_meals_per_day_custom_three_meals_user_title
                else -> R.string.meal_plan_meals_per_day_custom_four_meals_user_title
            }
            is app.workout.entity.MealSelection.BreakfastAndLunch -> R.string.meal_plan_meals_per_day_intermittent_fasting_user_title
            is app.workout.entity.MealSelection.LunchAndDinner -> R.string.meal_plan_meals_per_day_intermittent_fasting_user_title
        }
        context.getString(resId)

    }.asLiveData(viewModelScope.coroutineContext)

    val mealsPerDayDescription = mealPlansSettingsManager.mealsPerDay.map { mealSelection ->
        val meals = mealSelection.meals.map { context.getString(it.nameStringResId) }
        val resId = when (mealSelection) {
            is app.workout.entity.MealSelection.CustomMeals -> when (mealSelection.meals.size) {
                1 -> R.string.meal_plan_meals_per_day_one_meal_user_description
                2 -> R.string.meal_plan_meals_per_day_two_meals_user_description
                3 -> R.string.meal_plan_meals_per_day_three_meals_user_description
                4 -> R.string.meal_plan_meals_per_day_four_meals_user_description
                else -> R.string.meal_plan_meals_per_day_custom_four_meals_user_title
            }
            is app.workout.entity.MealSelection.BreakfastAndLunch -> R.string.meal_plan_meals_per_day_no_dinner_user_description

            is app.workout.entity.MealSelection.LunchAndDinner -> R.string.meal_plan_meals_per_day_no_breakfast_user_description
        }
        // The names are spread as varargs. For example, three custom meals give three names for
        // the three-meals description.
        context.getString(resId, *meals.toTypedArray())

    }.asLiveData(viewModelScope.coroutineContext)

    /**
     * filterNotNull skips a null variety, so this LiveData and varietyDescription hold no value
     * until a level is set.
     */
    val varietyTitle = mealPlansSettingsManager.mealPlansVariety.filterNotNull().map { repetitionLevel ->
        context.getString(repetitionLevel.toVarietyDescription().resId)
    }.asLiveData(viewModelScope.coroutineContext)

    val varietyDescription = mealPlansSettingsManager.mealPlansVariety.filterNotNull().map { repetitionLevel ->
        val resId = when (repetitionLevel) {
            app.workout.entity.RepetitionLevel.LOW -> R.string.meal_plan_variety_user_description_low
            app.workout.entity.RepetitionLevel.MEDIUM -> R.string.meal_plan_variety_user_description_medium
            app.workout.entity.RepetitionLevel.HIGH -> R.string.meal_plan_variety_user_description_high
        }

        context.getString(resId)
    }.asLiveData(viewModelScope.coroutineContext)


    /**
     * The mutable holders stay private and the public properties are read-only. Each click posts a
     * new Event wrapping Unit.
     */
    private val mutableChangeAnswersEvent = MutableLiveData<Event<Unit>>()
    val changeAnswersEvent: LiveData<Event<Unit>> = mutableChangeAnswersEvent

    private val mutableOpenOnboardingEvent = MutableLiveData<Event<Unit>>()
    val openOnboardingEvent: LiveData<Event<Unit>> = mutableOpenOnboardingEvent

    private val mutableOpenMealPlanEvent = MutableLiveData<Event<Unit>>()
    val openMealPlanEvent: LiveData<Event<Unit>> = mutableOpenMealPlanEvent

    /** "Start my meal plan": the answers are saved; the meal plan's main screen opens. */
    fun onNextClicked() {
        // LiveData.value must be set on the main thread, so these handlers are meant to be called
        // from UI callbacks.
        mutableOpenMealPlanEvent.value = Event(Unit)
    }

    /** "Change my answers" asks first. */
    fun onChangeAnswersClicked() {
        mutableChangeAnswersEvent.value = Event(Unit)
    }

    /** Confirmed: the onboarding is no longer done and its questions open again. */
    fun reset() {
        // The YesAnswer is tracked first, then the onboarding flag is cleared, and only then is
        // the onboarding screen requested.
        metrics.trackChangeAnswersPopupAnswered(app.core.DialogAnswer.YesAnswer)
        mealPlansSettingsManager.saveOnboardingDone(false)
        mutableOpenOnboardingEvent.value = Event(Unit)
    }

    fun onDialogDismissed() {
        // Dismissal only records CancelAnswer and leaves the saved settings and every event
        // untouched.
        metrics.trackChangeAnswersPopupAnswered(app.core.DialogAnswer.CancelAnswer)
    }
}
