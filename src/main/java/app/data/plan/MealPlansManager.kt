/*
 * Exposes the current date's meal plan and the paged schedule, and drives plan generation. Both
 * flows follow currentLocalDate through flatMapLatest, so a date change cancels the previous
 * repository observation or pager. Collecting currentDay first runs generateOrUpdateIfNeeded. That
 * asks the generator whether to regenerate, publishes Loading while it generates, and sends a
 * metric after a successful run. lockMeal and unlockMeal set or clear a meal's complete flag in
 * the repository.
 */
package app.data.plan

import androidx.paging.PagingData
import app.core.AnalyticsTracker
import app.core.MealPlanGeneratedMetricsPayload
import app.mealplan.storage.MealPlanPreferences
import app.mealplan.storage.MealPlansRepository
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import app.mealplan.model.Day
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

class MealPlansManager(
    private val generator: MealPlansGenerator,
    val mealPlansRepository: MealPlansRepository,
    private val userMealPlansRepository: MealPlanPreferences,
    private val currentLocalDate: StateFlow<LocalDate>,
    private val metrics: AnalyticsTracker,
) {
    /**
     * Starts as Loading until the first generateOrUpdateIfNeeded call settles it; callers see it
     * only as a read-only StateFlow through state.
     */
    private val mutableState = MutableStateFlow<MealsState>(MealsState.Loading)
    val state: StateFlow<MealsState> = mutableState

    /**
     * The plan of the current date, switching when the date changes; each collection first runs
     * the generate-or-update check. A date with no stored plan emits nothing.
     */
    val currentDay: Flow<Day> = MealsFlow(
        currentLocalDate
            .flatMapLatest { date -> MealsFlatMapLatest(this)(date) }
            .filterNotNull()
            .onStart { MealsLoader(this@MealPlansManager)() }
    )

    /**
     * The schedule's days from the current date on, paged; a new pager starts when the date changes.
     */
    fun pagedDays(): Flow<PagingData<Day>> =
        SchedulePagingFlow(currentLocalDate.flatMapLatest { date -> ScheduleFlatMapLatest(this)(date) })

    /**
     * Sets the complete flag for that date's meal; unlockMeal writes false to the same flag.
     */
    suspend fun lockMeal(id: DayMealId) {
        mealPlansRepository.setCompleteMeal(id.date, id.meal, true)
    }

    suspend fun generateOrUpdateIfNeeded() {
        val needToGenerate = generator.needToGenerate()
        Timber.d("We need to generate: $needToGenerate")
        // UpToDate skips the generator and goes straight to Idle, never passing through Loading.
        if (needToGenerate == FitnessPlanUseCase.UpToDate) {
            mutableState.value = MealsState.Idle
            return
        }

        when (needToGenerate) {
            FitnessPlanUseCase.Outdated,
            FitnessPlanUseCase.NoSchedule,
            FitnessPlanUseCase.NeedsUpdate -> {
                mutableState.value = MealsState.Loading
                // The result only gates the metric; a false result still falls through to the
                // final state assignment below.
                val success = generator.generate()
                if (success) {
                    // The payload is null unless diet, variety and meals per day are all set, so,
                    // for example, a null variety means no metric is sent.
                    val payload = run {
                        val diet = userMealPlansRepository.getDiet().value
                        val mealPlanVariety = userMealPlansRepository.getVariety().value
                        // Keeps the keys whose flag is false; a null map gives an empty set.
                        val avoidedCategoriesIds =
                            userMealPlansRepository.getAvoidFoodCategories().value?.filter { !it.value }?.keys
                                ?: emptySet()
                        val dailyMealsChoice = userMealPlansRepository.getMealsPerDay().value

                        if (diet != null && mealPlanVariety != null && dailyMealsChoice != null)
                            MealPlanGeneratedMetricsPayload(
                                dietId = diet,
                                mealPlanVariety = mealPlanVariety,
                                avoidedCategoriesIds = avoidedCategoriesIds,
                                dailyMealsChoices = dailyMealsChoice
                            )
                        else null
                    }
                    payload?.let {
                        metrics.mealPlansMetrics.trackNewMealPlanGenerated(it)
                    }
                }
            }
            // Returned above.
            FitnessPlanUseCase.UpToDate -> Unit
        }
        // Only NeedsUpdate (changed settings) ends in Done; Outdated and NoSchedule return to Idle,
        // even when generation failed.
        mutableState.value = when (needToGenerate) {
            FitnessPlanUseCase.NeedsUpdate -> MealsState.Done
            else -> {
                MealsState.Idle
            }
        }
    }

    suspend fun unlockMeal(id: DayMealId) {
        mealPlansRepository.setCompleteMeal(id.date, id.meal, false)
    }
}
