/*
 * Each per-slot write picks its plan by date alone, so changing a slot needs no loaded entity.
 * Reads return either raw entities or DayMealPlanDto values that carry recipe summaries, once or
 * as a Flow.
 */
package app.db.dao

import app.workout.entity.DayMealPlanEntity
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import mapper.DayMealPlanDto

/**
 * Day meal plans: the per-date rows, their recipe joins and the per-slot recipe and completion
 * updates.
 */
interface DayMealPlanDao : BaseDao<DayMealPlanEntity> {
    suspend fun upsert(plans: List<DayMealPlanEntity>)

    suspend fun getPlansFromDate(date: LocalDate, limit: Int): List<DayMealPlanDto>

    /**
     * The element type is nullable, so collectors must handle a null plan.
     */
    fun observeDayPlan(date: LocalDate): Flow<DayMealPlanDto?>

    suspend fun getMealPlansFromDate(date: LocalDate): List<DayMealPlanEntity>

    /**
     * The nullable result must be handled, for example while no plan is stored.
     */
    suspend fun getLastScheduledDate(): LocalDate?

    suspend fun getLastCompletedMealDate(): LocalDate?

    suspend fun replaceBreakfast(recipeId: String, date: LocalDate)

    suspend fun replaceLunch(recipeId: String, date: LocalDate)

    suspend fun replaceSnack(recipeId: String, date: LocalDate)

    suspend fun replaceDinner(recipeId: String, date: LocalDate)

    /**
     * The four completion setters mirror the four replace calls: one per meal slot, each addressed
     * by date.
     */
    suspend fun setBreakfastCompleted(isCompleted: Boolean, date: LocalDate)

    suspend fun setLunchCompleted(isCompleted: Boolean, date: LocalDate)

    suspend fun setSnackCompleted(isCompleted: Boolean, date: LocalDate)

    suspend fun setDinnerCompleted(isCompleted: Boolean, date: LocalDate)

    /** Removes the plans of [date] and every later day. */
    suspend fun deleteFromDate(date: LocalDate)
}
