/*
 * Pages day meal plans keyed by date from the Room database. Each load registers an invalidation
 * observer on day_meal_plan_table, and the first change to that table invalidates this source so
 * that Paging builds a fresh one. Append and refresh read forward from a date through the DAO,
 * while prepend runs a raw query for earlier dates. Page keys are dates taken from the loaded
 * rows.
 */
package app.mealplan.storage

import app.args.today
import app.db.dao.DayMealPlanDaoImpl
import app.db.dao.ScheduledWorkoutQuery
import com.dormevan.thirtydayfitness.db.TDFDatabase
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.CoroutinesRoom
import androidx.room.InvalidationTracker
import androidx.room.RoomSQLiteQuery
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mapper.DayMealPlanDto

class MealPlansSchedulePagingSource(
    private val database: TDFDatabase,
) : PagingSource<LocalDate, DayMealPlanDto>() {

    // Removes itself on the first change of the meal plan table
    private val observer = object : InvalidationTracker.Observer("day_meal_plan_table") {
        // The observer is removed before invalidating, so this spent source ignores later changes,
        // and a new instance registers its own observer on its first load.
        override fun onInvalidated(tables: MutableSet<String>) {

            database.invalidationTracker.removeObserver(this)
            // here we invalidate the PagingSource class
            this@MealPlansSchedulePagingSource.invalidate()
        }
    }

    override fun getRefreshKey(state: PagingState<LocalDate, DayMealPlanDto>): LocalDate? {
        val position = state.anchorPosition ?: return null
        val anchorPage = state.closestItemToPosition(position) ?: return null
        val date = anchorPage.scheduledAt

        // Refresh starts four days before the anchored item so that days just before it are
        // reloaded too: an anchor on the 10th refreshes from the 6th.
        return date?.minusDays(4L)
    }

    override suspend fun load(params: LoadParams<LocalDate>): LoadResult<LocalDate, DayMealPlanDto> {
        // Registers the table observer before every load
        withContext(Dispatchers.IO) {
            database.invalidationTracker.addObserver(observer)
        }
        // The cast to the concrete DAO exposes its converter and database for the prepend query,
        // and any other implementation throws ClassCastException here.
        val dao = (database.dayMealPlanDao() as DayMealPlanDaoImpl)
        val result = when (params) {
            is LoadParams.Append -> {
                dao.getPlansFromDate(params.key, params.loadSize)
            }

            is LoadParams.Prepend -> {
                // Prepend selects rows strictly before the key, newest first, so LIMIT keeps the
                // loadSize days nearest the key. The two placeholders are the epoch day and the
                // limit.
                val query = RoomSQLiteQuery.acquire(
                    "\n    SELECT dmt.scheduledAt as scheduledAt, \n        rt_br.id as br_id, rt_br.title as br_title, rt_br.largePreview as br_largePreview, rt_br.totalTime as br_totalTime, rt_br.calories as br_calories, dmt.breakfast_isCompleted as br_isCompleted,\n        rt_lu.id as lu_id, rt_lu.title as lu_title, rt_lu.largePreview as lu_largePreview, rt_lu.totalTime as lu_totalTime, rt_lu.calories as lu_calories, dmt.lunch_isCompleted as lu_isCompleted, \n        rt_sn.id as sn_id, rt_sn.title as sn_title, rt_sn.largePreview as sn_largePreview, rt_sn.totalTime as sn_totalTime, rt_sn.calories as sn_calories, dmt.snack_isCompleted as sn_isCompleted, \n        rt_di.id as di_id, rt_di.title as di_title, rt_di.largePreview as di_largePreview, rt_di.totalTime as di_totalTime, rt_di.calories as di_calories, dmt.dinner_isCompleted as di_isCompleted \n\n        FROM day_meal_plan_table as dmt \n            LEFT JOIN recipe_table as rt_br on dmt.breakfast_recipeId == rt_br.id \n            LEFT JOIN recipe_table as rt_lu on dmt.lunch_recipeId == rt_lu.id \n            LEFT JOIN recipe_table as rt_sn on dmt.snack_recipeId == rt_sn.id \n            LEFT JOIN recipe_table as rt_di on dmt.dinner_recipeId == rt_di.id \n     WHERE scheduledAt < ? ORDER BY scheduledAt DESC LIMIT ?",
                    2
                )
                val timestamp = dao.converter.toEpochDay(params.key)
                // A null epoch day is bound as NULL, and scheduledAt < NULL matches no row, which
                // gives an empty page.
                if (timestamp == null) {
                    query.bindNull(1)
                } else {
                    query.bindLong(1, timestamp)
                }
                query.bindLong(2, params.loadSize.toLong())
                // Rows arrive in descending order and are reversed to ascending. A key of the 10th
                // with loadSize 3 yields the 9th, 8th and 7th, returned as the 7th, 8th and 9th.
                CoroutinesRoom.execute(
                    dao.database,
                    false,
                    ScheduledWorkoutQuery(dao, query)
                ).reversed()
            }

            is LoadParams.Refresh -> {
                // A refresh with no key, such as when no anchor exists, starts from today.
                val date = params.key ?: today()
                dao.getPlansFromDate(date, params.loadSize)
            }
        }
        // An empty result ends paging in both directions. Otherwise prevKey is the first date,
        // which prepend's strict comparison excludes, and nextKey is the day after the last: a
        // last date of the 9th gives the 10th.
        return if (result.isEmpty())
            LoadResult.Page(
                data = result,
                prevKey = null,
                nextKey = null,
            )
        else
            LoadResult.Page(
                data = result,
                prevKey = result.first().scheduledAt,
                nextKey = result.last().scheduledAt.plusDays(1)
            )
    }

}
