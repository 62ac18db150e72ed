/*
 * Tracks the current page of the meal plan ad carousel and advances it on a timer. _pageIndex is
 * the only source of the page; pageIndex exposes the same MutableLiveData, so outside code can
 * also set it, and distinctPageIndex hides repeated values from observers. A loop started in init
 * moves to the next of two pages every five seconds, unless the page changed since the last check
 * or autoScrollEnabled is false. adEvents emits an Event once onboarding is reported done.
 */
package app.mealplans.ad

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.core.AnalyticsTracker
import app.core.MealPlanTracker
import app.data.plan.MealPlansSettingsManager
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class MealPlansAdViewModel(
    val settingsManager: MealPlansSettingsManager,
    val metrics: MealPlanTracker
) : ViewModel() {
    private val _pageIndex = MutableLiveData(0)
    /**
     * For example, setting 1 twice in a row notifies distinctPageIndex observers only once.
     */
    private val _distinctPageIndex = _pageIndex.distinctUntilChanged()

    /**
     * Read on every tick, so while it is false the loop keeps running but leaves the page alone.
     */
    var autoScrollEnabled = true

    val distinctPageIndex : LiveData<Int> = _distinctPageIndex
    val pageIndex = _pageIndex

    /**
     * Only true values from isOnboardingDone pass the filter, and each one becomes a new Event.
     */
    val adEvents: LiveData<Event<Unit>> =
        settingsManager.isOnboardingDone
            .filter { it }
            .map { Event(Unit) }
            .asLiveData(viewModelScope.coroutineContext)
    val mutableAdEvents = MutableLiveData<Event<Unit>>()
    val exposedAdEvents: LiveData<Event<Unit>> = mutableAdEvents
    init {
        (metrics as AnalyticsTracker).trackMealPlanStartDisplayed()
        // Every 5 seconds, advance to the next page unless the page changed in the meantime.
        viewModelScope.launch {
            var lastSeenPage = _pageIndex.value
            delay(5000L)
            while (true) {
                if (autoScrollEnabled) {
                    if (_pageIndex.value == lastSeenPage) {
                        // Page 1 becomes (1 + 1) % 2 = 0 and wraps to the first page; the !!
                        // relies on _pageIndex starting at 0.
                        _pageIndex.value = (_pageIndex.value!! + 1) % 2
                    }
                }
                // Recorded after any change, so a page change made during the next delay causes
                // the following tick to skip instead of jumping again.
                lastSeenPage = _pageIndex.value
                delay(5000L)
            }
        }
    }
}
