package app.mealplan.storage

import app.args.today
import app.db.dao.DayMealPlanDaoImpl
import app.db.dao.ScheduledWorkoutQuery
import com.dormevan.thirtydayfitness.db.TDFDatabase
import e0.a.f2
import e0.a.g2
import e0.w.g
import e0.w.n
import e0.w.q
import `j$`.time.LocalDate
import j0.a.r0
import mapper.DayMealPlanDto

class MealPlansSchedulePagingSource(
    private val database: TDFDatabase,
) : f2<LocalDate, DayMealPlanDto>() {

    // Removes itself on the first change of the meal plan table
    private val observer = object : n.c("day_meal_plan_table") {
        override fun a(tables: MutableSet<String>) {

            database.e.c(this)
            // here we invalidate the PagingSource class
            this@MealPlansSchedulePagingSource.d()
        }
    }

    override fun c(state: g2<LocalDate, DayMealPlanDto>): LocalDate? {
        val position = state.b_5 ?: return null
        val anchorPage = state.a(position) ?: return null
        val date = anchorPage.scheduledAt

        return date?.minusDays(4L)
    }

    override suspend fun e(params: f2.a<LocalDate>): f2.b_2<LocalDate, DayMealPlanDto> {
        // Registers the table observer before every load
        i0.x.v.b.a1.m.j1.c.N1(r0.d) {
            database.e.a(observer)
        }
        val dao = (database.dayMealPlanDao() as DayMealPlanDaoImpl)
        val result = when (params) {
            is f2.a.a_2 -> {
                dao.getPlansFromDate(params.d, params.a)
            }

            is f2.a.b_2 -> {
                val query = q.f(
                    "\n    SELECT dmt.scheduledAt as scheduledAt, \n        rt_br.id as br_id, rt_br.title as br_title, rt_br.largePreview as br_largePreview, rt_br.totalTime as br_totalTime, rt_br.calories as br_calories, dmt.breakfast_isCompleted as br_isCompleted,\n        rt_lu.id as lu_id, rt_lu.title as lu_title, rt_lu.largePreview as lu_largePreview, rt_lu.totalTime as lu_totalTime, rt_lu.calories as lu_calories, dmt.lunch_isCompleted as lu_isCompleted, \n        rt_sn.id as sn_id, rt_sn.title as sn_title, rt_sn.largePreview as sn_largePreview, rt_sn.totalTime as sn_totalTime, rt_sn.calories as sn_calories, dmt.snack_isCompleted as sn_isCompleted, \n        rt_di.id as di_id, rt_di.title as di_title, rt_di.largePreview as di_largePreview, rt_di.totalTime as di_totalTime, rt_di.calories as di_calories, dmt.dinner_isCompleted as di_isCompleted \n\n        FROM day_meal_plan_table as dmt \n            LEFT JOIN recipe_table as rt_br on dmt.breakfast_recipeId == rt_br.id \n            LEFT JOIN recipe_table as rt_lu on dmt.lunch_recipeId == rt_lu.id \n            LEFT JOIN recipe_table as rt_sn on dmt.snack_recipeId == rt_sn.id \n            LEFT JOIN recipe_table as rt_di on dmt.dinner_recipeId == rt_di.id \n     WHERE scheduledAt < ? LIMIT ?",
                    2
                )
                val timestamp = dao.converter.toEpochDay(params.d)
                if (timestamp == null) {
                    query.h0(1)
                } else {
                    query.K(1, timestamp)
                }
                query.K(2, params.a.toLong())
                g.b(
                    dao.database,
                    false,
                    ScheduledWorkoutQuery(dao, query)
                )
            }

            is f2.a.c -> {
                val date = params.a() ?: today()
                dao.getPlansFromDate(date, params.a)
            }
        }
        return if (result.isEmpty())
            f2.b_2.b_3(
                data = result,
                prevKey = null,
                nextKey = null,
            )
        else
            f2.b_2.b_3(
                data = result,
                prevKey = result.last().scheduledAt,
                nextKey = result.first().scheduledAt.plusDays(1)
            )
    }

}
