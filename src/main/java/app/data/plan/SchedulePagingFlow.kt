/*
 * Adapts a stream of DTO paging snapshots into Day snapshots: each emitted PagingData is mapped
 * item by item through toDay as its pages load.
 */
package app.data.plan

import androidx.paging.PagingData
import androidx.paging.map
import app.mealplan.model.Day
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import mapper.DayMealPlanDto
import mapper.toDay

class SchedulePagingFlow(
    private val upstream: Flow<PagingData<DayMealPlanDto>>,
) : Flow<PagingData<Day>> by upstream.map({ pagingData ->
    pagingData.map(DayMealPlanDto::toDay)
})
