/*
 * Turns meal-plan settings and plan state into LiveData signals for the meal-plans screen, and
 * maps the screen's user events to analytics calls and event signals. Each exposed stream is a
 * Flow chain built from small hand-written operators. Each operator is a Flow wrapping its
 * upstream plus a FlowCollector that filters or wraps each value before passing it down. The
 * chains are cold: one collects from the settings or manager flow only while its LiveData, made by
 * asLiveData in viewModelScope's context, is observed. Click handling sets the MutableLiveData
 * fields directly.
 */
package app.feature.workout.session

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.core.AnalyticsTracker
import app.core.WorkoutPlanSource
import app.data.plan.MealPlansManager
import app.data.plan.MealPlansSettingsManager
import app.data.plan.MealsState
import app.extensions.trackEvent
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class MealPlansMainViewModel(
    private val settings: MealPlansSettingsManager,
    mealPlansManager: MealPlansManager,
    private val metrics: AnalyticsTracker,
) : ViewModel() {

    /**
     * Written only by handleEvent: Next sets snackBarEvents and Back sets cookbookEvents.
     * Assigning value this way must happen on the main thread.
     */
    val snackBarEvents = MutableLiveData<Event<Unit>>()
    val cookbookEvents = MutableLiveData<Event<Unit>>()

    /**
     * Passes on only false readings of isOnboardingDone, each wrapped in an Event, so observers
     * never receive Event(true) from this stream.
     */
    val bannerVisible: LiveData<Event<Boolean>> = settings
        .isOnboardingDone
        .filterFalse()
        .mapToEvent()
        .asLiveData(viewModelScope.coroutineContext)

    /**
     * Emits Event(true) when onboarding reads true and meal plans are not started at that moment.
     * False readings are dropped.
     */
    val snackBarVisible: LiveData<Event<Boolean>> = settings
        .isOnboardingDone
        .filterBySetting()
        .mapToEventS()
        .asLiveData(viewModelScope.coroutineContext)

    /**
     * Each MealsState.Done becomes Event(Unit) and logs the banner-displayed analytics event as it
     * passes; other states are dropped. The log fires once per collected value, so it can repeat
     * if the LiveData is observed again after going inactive.
     */
    val updatedSnackBarEvents: LiveData<Event<Unit>> = mealPlansManager
        .state
        .filterMealPlanUpdated()
        .mapToUnitEvent()
        .onEach { metrics.mealPlansMetrics.analytics.trackEvent("meal_plan_updated_banner_displayed") }
        .asLiveData(viewModelScope.coroutineContext)

    fun handleEvent(event: app.feature.workout.session.MealPlanEvent) {
        when (event) {
            is app.feature.workout.session.MealPlanEvent.OnNextClicked -> snackBarEvents.value = Event(Unit)
            is app.feature.workout.session.MealPlanEvent.OnSkipClicked -> metrics.mealPlansMetrics.analytics.trackEvent("meal_plan_updated_banner_answered")
            is app.feature.workout.session.MealPlanEvent.OnBackClicked -> {
                metrics.mealPlansMetrics.analytics.trackEvent("cookbook_explored")
                cookbookEvents.value = Event(Unit)
            }
            is app.feature.workout.session.MealPlanEvent.OnMealPlanViewToggled -> {
                // Position 0 maps to the today source and every other position to the schedule
                // source, matching the page order in MealPlansPagerAdapter.
                when (event.position) {
                    0 -> metrics.trackMealPlanViewToggled(WorkoutPlanSource.TodayWorkout)
                    else -> metrics.trackMealPlanViewToggled(WorkoutPlanSource.ScheduleWorkout)
                }
            }
        }
    }

    /**
     * Keeps only false values, like filter { !it }.
     */
    private fun Flow<Boolean>.filterFalse() = FilterFalseFlow(this)
    private class FilterFalseFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(FilterFalseCollector(collector))
        private class FilterFalseCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                if (!value) downstream.emit(value)
            }
        }
    }

    /**
     * Wraps every value in a new Event without filtering.
     */
    private fun Flow<Boolean>.mapToEvent() = MapToEventFlow(this)
    private class MapToEventFlow(private val upstream: Flow<Boolean>) : Flow<Event<Boolean>> {
        override suspend fun collect(collector: FlowCollector<Event<Boolean>>) = upstream.collect(MapToEventCollector(collector))
        private class MapToEventCollector(private val downstream: FlowCollector<Event<Boolean>>) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) = downstream.emit(Event(value))
        }
    }

    /**
     * Behaves the same as mapToEvent and is used only by snackBarVisible.
     */
    private fun Flow<Boolean>.mapToEventS() = MapToEventFlowSettings(this)
    private class MapToEventFlowSettings(private val upstream: Flow<Boolean>) : Flow<Event<Boolean>> {
        override suspend fun collect(collector: FlowCollector<Event<Boolean>>) = upstream.collect(MapToEventCollectorSettings(collector))
        private class MapToEventCollectorSettings(private val downstream: FlowCollector<Event<Boolean>>) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) = downstream.emit(Event(value))
        }
    }

    /**
     * Discards the state's content; only the fact that a value arrived is kept.
     */
    private fun Flow<MealsState>.mapToUnitEvent() = MapToUnitEventFlow(this)
    private class MapToUnitEventFlow(private val upstream: Flow<MealsState>) : Flow<Event<Unit>> {
        override suspend fun collect(collector: FlowCollector<Event<Unit>>) = upstream.collect(MapToUnitEventCollector(collector))
        private class MapToUnitEventCollector(private val downstream: FlowCollector<Event<Unit>>) : FlowCollector<MealsState> {
            override suspend fun emit(value: MealsState) = downstream.emit(Event(Unit))
        }
    }

    // Lets a true value through only while the meal plans have not been started yet.
    private fun Flow<Boolean>.filterBySetting() = FilterBySettingFlow(this, this@MealPlansMainViewModel)
    /**
     * Carries the view model so the nested collector, which has no outer instance, can reach its
     * private settings.
     */
    private class FilterBySettingFlow(private val upstream: Flow<Boolean>,
                                      private val viewModel: MealPlansMainViewModel) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(FilterBySettingCollector(collector, viewModel))
        private class FilterBySettingCollector(private val downstream: FlowCollector<Boolean>,
                                               private val viewModel: MealPlansMainViewModel) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // The && short-circuits, so the started flag is read only for true values. first()
                // re-reads it on each such value and suspends until that flow yields, delaying
                // this emission.
                if (value && !viewModel.settings.isMealPlansStarted.first()) downstream.emit(value)
            }
        }
    }

    private fun Flow<MealsState>.filterMealPlanUpdated() = MealPlanUpdatedFlow(this)
    /**
     * Passes only MealsState.Done values down, unchanged.
     */
    private class MealPlanUpdatedFlow(private val upstream: Flow<MealsState>) : Flow<MealsState> {
        override suspend fun collect(collector: FlowCollector<MealsState>) = upstream.collect(MealPlanUpdatedCollector(collector))
        private class MealPlanUpdatedCollector(private val downstream: FlowCollector<MealsState>) : FlowCollector<MealsState> {
            override suspend fun emit(value: MealsState) {
                if (value is MealsState.Done) downstream.emit(value)
            }
        }
    }
}
