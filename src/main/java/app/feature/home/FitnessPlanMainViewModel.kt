/*
 * Turns the plan repository's state into week summaries for the pager and works out which week
 * each arrow button moves to. The lambda given to beforeFirst posts an event pairing the summary's
 * week with false, then returns true. adjacentWeekIndex reads selectedWeek, which callers must
 * keep current.
 */
package app.feature.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.core.AnalyticsTracker
import app.data.exercise.FitnessPlanUseCase
import app.di.beforeFirst
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class FitnessPlanMainViewModel(
    val useCase: FitnessPlanUseCase,
    val metrics: AnalyticsTracker,
) : ViewModel() {
    /**
     * Null states are skipped, and count is the number of entries in allWeekKinds, so four week
     * kinds give a count of 4.
     */
    private val weekSummaries = useCase.planRepository.state.filterNotNull().map {
        WeekSummary(it.currentWeekNumber, it.allWeekKinds.count())
    }

    val events = MutableLiveData<Event<Pair<Int, Boolean>>>()

    /**
     * Starts at 0 and is only changed from outside this class.
     */
    var selectedWeek = 0

    val state = weekSummaries.beforeFirst { summary ->
        events.value = Event(Pair(summary.week, false))
        true
    }.asLiveData(viewModelScope.coroutineContext)

    /**
     * Returns null when the repository has no state yet. An arrow that points back toward the
     * current week jumps straight to it. With current week 3 and selectedWeek 1, next gives 3.
     * With selectedWeek 5, next gives 6 and previous gives 3.
     */
    fun adjacentWeekIndex(isNext: Boolean): Int? {
        return useCase.planRepository.state.value?.let { plan ->
            val nextArrowShouldSelectFirst = selectedWeek < plan.currentWeekNumber
            val previousArrowShouldSelectFirst = selectedWeek > plan.currentWeekNumber

            when (isNext) {
                true -> if (nextArrowShouldSelectFirst) {
                        plan.currentWeekNumber
                    } else {
                        selectedWeek+1
                    }
                false -> if (previousArrowShouldSelectFirst) {
                        plan.currentWeekNumber
                    } else {
                        selectedWeek-1
                    }
            }
        }
    }
}
