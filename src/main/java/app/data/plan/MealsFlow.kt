/*
 * Wraps a flow of day DTOs and delegates Flow to a copy that maps each item through toDay.
 */
package app.data.plan

import app.mealplan.model.Day
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import mapper.DayMealPlanDto
import mapper.toDay

class MealsFlow(
    private val upstream: Flow<DayMealPlanDto>,
) : Flow<Day> by upstream.map(DayMealPlanDto::toDay)
