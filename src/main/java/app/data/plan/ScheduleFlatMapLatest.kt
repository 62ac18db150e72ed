/*
 * Builds a Paging pager over the stored schedule, beginning at the given date and emitting DTO
 * pages.
 */
package app.data.plan

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.mealplan.storage.MealPlansSchedulePagingSource
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import mapper.DayMealPlanDto

class ScheduleFlatMapLatest(private val mealPlansManager: MealPlansManager) {

    operator fun invoke(date: LocalDate): Flow<PagingData<DayMealPlanDto>> {
        // Ten items per page, with placeholders enabled for items that are not loaded yet.
        val pagingConfig = PagingConfig(pageSize = 10, enablePlaceholders = true)
        // initialKey makes the first load start at date; the factory creates a fresh paging source
        // on each invalidation, because a PagingSource cannot be reused.
        return Pager(
            config = pagingConfig,
            initialKey = date,
            pagingSourceFactory = { MealPlansSchedulePagingSource(mealPlansManager.mealPlansRepository.database) }
        ).flow
    }
}
