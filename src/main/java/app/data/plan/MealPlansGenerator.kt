package app.data.plan

import androidx.annotation.VisibleForTesting
import app.args.isToday
import app.args.today
import app.mealplan.storage.MealPlanPreferences
import app.mealplan.storage.MealPlansRepository
import app.workout.entity.DayMealPlanEntity
import app.workout.entity.MealType
import app.workout.entity.RecipeEntity
import app.workout.entity.ScheduledRecipe
import java.time.DayOfWeek
import java.time.LocalDate
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * Builds day-by-day meal plans from the user's saved diet, avoided food categories, meals per day
 * and variety answers, and stores them. generate() is the entry point, and the internal methods
 * are its steps.
 */
class MealPlansGenerator(
    private val mealPlansRepository: MealPlansRepository,
    private val userMealPlansRepository: MealPlanPreferences
) {
    /**
     * Lets only one generate() run at a time in this instance, so two runs cannot both decide to
     * generate and then upsert overlapping days.
     */
    private val mutex = Mutex()

    suspend fun computeAvailableRecipesPerMeal(
        diet: String,
        blacklistedFoodCategories: Set<String>
    ): Map<MealType, List<RecipeEntity>> {
        // Meal types are loaded with the recipes, since the pool is built per meal type.
        val allRecipes = mealPlansRepository.getAllRecipes(
            fetchTransactions = true,
            fetchTransactionTypes = false,
            includeFilterCategory = false,
            includeIngredients = false
        )
        // The repository returns only IDs, which are matched back to the full entities in
        // allRecipes. This call passes the blacklist and the next passes an empty set, which gives
        // a strict pool and a diet-only fallback pool.
        val recipesAllowedByPreferences =
            mealPlansRepository.loadRecipesByDietAndRestrictedFoodCategories(diet, blacklistedFoodCategories)
                .map { it.value }.let { ids -> allRecipes.filter { it.recipeId in ids } }
        val recipesAllowedByDiet =
            mealPlansRepository.loadRecipesByDietAndRestrictedFoodCategories(diet, emptySet())
                .map { it.value }.let { ids -> allRecipes.filter { it.recipeId in ids } }

        return buildMap<MealType, List<RecipeEntity>> {
            recipesAllowedByPreferences.forEach {
                // Recipes with null mealTypes are skipped. A recipe listed under several meal
                // types joins each of those lists, in the order of recipesAllowedByPreferences.
                it.mealTypes?.forEach { mealType ->
                    set(mealType, getOrPut(mealType) { mutableListOf() } + it)
                }
            }

            // Meal types with no recipe matching the preferences fall back to the diet, then to all recipes
            for (mealType in MealType.values()) {
                if (get(mealType) == null || get(mealType)!!.isEmpty()) {
                    set(mealType, recipesAllowedByDiet.filter {
                        // A recipe with null mealTypes counts as not matching.
                        it.mealTypes?.contains(mealType) ?: false
                    })
                    if (get(mealType).isNullOrEmpty()) {
                        // After this, every MealType has an entry, which the getValue call in
                        // buildMealPlanDays depends on.
                        Timber.e("No Available Recipes found for the diet")
                        set(mealType, allRecipes)
                    }
                }
            }
        }
    }

    suspend fun generate(): Boolean = mutex.withLock {
        val need = needToGenerate()
        if (need == FitnessPlanUseCase.UpToDate) return false
        // A missing diet, meal count or variety returns false before anything is written, and the
        // needs-update flag stays set.
        val diet = userMealPlansRepository.getDiet().value ?: return false
        val foodPreferences = userMealPlansRepository.getAvoidFoodCategories().value ?: emptyMap()
        // Only categories mapped to false are blacklisted. For example, {"dairy" to false, "nuts"
        // to true} blacklists dairy alone.
        val blacklistedFoodCategories = foodPreferences.filter { !it.value }.keys
        val mealsPerDay = userMealPlansRepository.getMealsPerDay().value?.meals ?: return false
        val variety = userMealPlansRepository.getVariety().value?.repetitionWindow ?: return false
        val availableRecipes = computeAvailableRecipesPerMeal(diet, blacklistedFoodCategories)
        // Changed answers replace the plan from today on: later days are dropped, and today's plan is
        // made again (its completed meals kept, see mergeWithHistory).
        if (need == FitnessPlanUseCase.NeedsUpdate) mealPlansRepository.deleteMealPlansFrom(today().plusDays(1))

        // This window of past days serves as the no-repeat history and as the source of today's
        // completed meals. With a variety of 3 on a Wednesday, it starts from Sunday.
        val recentMealPlanDays = mealPlansRepository.getMealPlansFromDate(
            today().minusDays(
                variety.toLong()
            )
        )
        // For NeedsUpdate, later days were just deleted, so the start is today. For Outdated, the
        // start is the last stored day, which is built again and upserted.
        val start = getGenerationStartDate()
        val endDate = getGenerateToDate()
        val plan = buildMealPlanDays(
            GenerateOptions(start, endDate, mealsPerDay, variety),
            recentMealPlanDays,
            availableRecipes
        )
        mealPlansRepository.upsert(mergeWithHistory(plan, recentMealPlanDays))
        // The flag is cleared only after the upsert has returned.
        userMealPlansRepository.saveNeedsUpdate(false)
        return true
    }

    // Plans run until the end of the week three weeks from today
    @VisibleForTesting
    internal fun getGenerateToDate(): LocalDate {
        // DayOfWeek runs from Monday=1 to Sunday=7. On a Wednesday this gives 4, so the end is 25
        // days ahead, a Sunday. On a Sunday it gives 0, so the end is 21 days ahead.
        val daysLeftInWeek = DayOfWeek.SUNDAY.value - today().dayOfWeek.value
        return today().plusDays((daysLeftInWeek + (3 * 7)).toLong())
    }

    @VisibleForTesting
    internal suspend fun getGenerationStartDate(): LocalDate {
        val lastDayInDb = mealPlansRepository.getLastScheduledDate()
        // If no day is stored, or the last one is today or earlier, generation starts today.
        return if (lastDayInDb != null && lastDayInDb > today()) {
            lastDayInDb
        } else {
            today()
        }
    }

    // Keeps today's already completed recipes when today's plan is regenerated
    @VisibleForTesting
    internal fun mergeWithHistory(
        plan: List<DayMealPlanEntity>,
        recentMealPlanDays: List<DayMealPlanEntity>
    ): List<DayMealPlanEntity> {
        // Applies only when the new plan starts today and the last element of the history is also
        // today.
        if (plan.first().scheduledAt.isToday() && recentMealPlanDays.isNotEmpty() && recentMealPlanDays.last().scheduledAt.isToday()) {
            val completedRecipes =
                recentMealPlanDays.last().toMealRecipesMap().filter { it.value?.isCompleted == true }
            // With map +, the completed entries win. A meal already completed today keeps its
            // finished recipe in place of the new pick.
            val newMap =
                plan.first().toMealRecipesMap() + completedRecipes
            return listOf(newMap.toDayMealPlanEntity(today())) + plan.drop(1)
        }
        return plan
    }

    @VisibleForTesting
    internal suspend fun needToGenerate(): FitnessPlanUseCase {
        // The stored flag, which save() sets and generate() clears.
        if (userMealPlansRepository.storage.getValue(MealPlanPreferences.needUpdateKey) == true) {
            return FitnessPlanUseCase.NeedsUpdate
        }
        val lastScheduledDate =
            mealPlansRepository.getLastScheduledDate() ?: return FitnessPlanUseCase.NoSchedule
        // Outdated means the stored plan ends before the target Sunday.
        return if (lastScheduledDate < getGenerateToDate()) {
            FitnessPlanUseCase.Outdated
        } else {
            FitnessPlanUseCase.UpToDate
        }
    }

    fun buildMealPlanDays(
        options: GenerateOptions,
        planHistory: List<DayMealPlanEntity>,
        availableRecipes: Map<MealType, List<RecipeEntity>>
    ): List<DayMealPlanEntity> {
        var currDate = options.generateFrom
        // compositePlan grows with each new day, so the repeat check sees the history plus the
        // days made earlier in this loop. resultPlan holds only the new days.
        val compositePlan = planHistory.toMutableList()
        val resultPlan = mutableListOf<DayMealPlanEntity>()
        while (currDate <= options.generateTo) {
            // One recipe is chosen per meal type, in the set's iteration order. acc keeps the same
            // recipe from being used twice on one day, except by the random pick.
            val recipePerMeal = options.meals.fold(mutableListOf<String>()) { acc, ty ->
                var retries = options.repetitionWindow
                var dayRecipe: RecipeEntity? = null
                // Shrinks the no-repeat window until a recipe fits, then picks one at random
                while (dayRecipe == null) {
                    // Example: with a repetitionWindow of 3 on 10 Jan, recipes used since 7 Jan
                    // are excluded. If nothing is left, the check uses 8 Jan, then 9 Jan, and at 0
                    // it picks at random from the whole pool.
                    if (retries >= 1) {
                        val timeWindowCheck = currDate.minusDays(retries.toLong())
                        val usedRecipeInWindow =
                            compositePlan.takeLastWhile { !it.scheduledAt.isBefore(timeWindowCheck) }
                                .createSetOfScheduledRecipes()
                        // This takes the first eligible recipe in list order, so choices are
                        // deterministic until the random fallback.
                        dayRecipe = availableRecipes[ty]?.firstOrNull {
                            !usedRecipeInWindow.contains(it.recipeId) && !acc.contains(it.recipeId)
                        }
                        if (dayRecipe == null) {
                            retries--
                        }
                    } else {
                        dayRecipe = availableRecipes.getValue(ty).random()
                    }
                }
                acc.add(dayRecipe.recipeId)
                acc
            }
            // The zip pairs meal types with the chosen IDs in the same iteration order. Each new
            // ScheduledRecipe starts as not completed.
            val toRecipeMap = options.meals
                .zip(recipePerMeal.map { ScheduledRecipe(it, false) })
                .toMap()
            val dayMealPlanEntity = toRecipeMap.toDayMealPlanEntity(currDate)
            compositePlan.add(dayMealPlanEntity)
            resultPlan.add(dayMealPlanEntity)
            currDate = currDate.plusDays(1)
        }
        return resultPlan
    }

    /**
     * Both dates are inclusive, and repetitionWindow is how many earlier days the repeat check
     * starts from.
     */
    data class GenerateOptions(
        val generateFrom: LocalDate,
        val generateTo: LocalDate,
        val meals: Set<MealType>,
        val repetitionWindow: Int
    )
}
