/*
 * Exposes a user's meal-plan settings as flows and applies the user's edits to them. Stored
 * answers come from MealPlanPreferences, and the diet and category catalogues come from
 * MealPlansRepository. Derived flows merge the diet's excluded categories with the user's avoid
 * map, where false means avoided and true means allowed. Edits write the preferences' mutable
 * values, and refreshSettings reloads them. normalizeDiet turns the avoid map into a list of
 * exclusions only.
 */
package app.data.plan

import app.di.fallbackOnNull
import app.mealplan.storage.MealPlanPreferences
import app.mealplan.storage.MealPlansRepository
import app.workout.entity.DietEntity
import app.workout.entity.FoodCategoryEntity
import app.workout.entity.MealSelection
import app.workout.entity.MealType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

class MealPlansSettingsManager(
    val mealPlansRepository: MealPlansRepository,
    val userRepository: MealPlanPreferences
) {

    val diets = mealPlansRepository.dietFlow

    /**
     * Emits null when no diet id is stored or no catalogue diet matches it, and recomputes when
     * either flow changes.
     */
    val selectedDiet = combine(
        userRepository.getDiet(),
        diets
    ) { selectedDietId, diets ->
        diets.firstOrNull { it.dietId == selectedDietId }
    }

    /**
     * The repository is queried again each time the stored diet id changes.
     */
    val dietFoodCategoryIds: Flow<Set<String>> = userRepository.getDiet().map { dietId ->
        if (dietId == null) return@map emptySet<String>()
        mealPlansRepository.getBlacklistedFoodCategories(dietId)
    }

    /**
     * For example, the map {dairy=false, fish=true} gives {dairy} here and {fish} in the whitelist
     * below; categories missing from the map appear in neither.
     */
    val userBlacklistedFoodCategoryIds: Flow<Set<String>> =
        userRepository.getAvoidFoodCategories()
            .map { categories -> categories?.filterValues { isIncluded -> !isIncluded }?.keys }
            .fallbackOnNull { setOf() }

    val userWhiteListedFoodCategoryIds: Flow<Set<String>> =
        userRepository.getAvoidFoodCategories()
            .map { categories -> categories?.filterValues { isIncluded -> isIncluded }?.keys }
            .fallbackOnNull { setOf() }

    /**
     * Whitelisted ids are subtracted last, so a user's allowance overrides both the diet and the
     * user's own avoid entries.
     */
    private val combinedBlacklistedFoodCategoryIds: Flow<Set<String>> = combine(
        dietFoodCategoryIds,
        userBlacklistedFoodCategoryIds,
        userWhiteListedFoodCategoryIds
    ) { dietBlacklist, userBlacklist, userWhitelist ->
        val combined = dietBlacklist + userBlacklist
        // For example, diet {meat, fish} plus user {dairy}, minus whitelist {fish}, gives {meat,
        // dairy}.
        combined - userWhitelist
    }

    /**
     * The transform runs on Dispatchers.Default, off the collector's dispatcher, and is redone
     * when either the exclusions or the onboarding categories change.
     */
    val avoidingMealPlans = combinedBlacklistedFoodCategoryIds.combine(
        flow = mealPlansRepository.onboardingCategoriesFlow
    ) { disallowed, onboardingCategories ->
        return@combine withContext(Dispatchers.Default) {
            transformAvoidFoodCategory(onboardingCategories, disallowed)
        }
    }

    /**
     * This is the same as avoidingMealPlans, but it draws on the full foodCategoriesFlow.
     */
    val avoidingMealPlansVariety = combinedBlacklistedFoodCategoryIds.combine(
        flow = mealPlansRepository.foodCategoriesFlow
    ) { disallowed, categories ->
        return@combine withContext(Dispatchers.Default) {
            transformAvoidFoodCategory(categories, disallowed)
        }
    }

    // Stores a default set of meals when none has been chosen yet.
    val mealsPerDay = userRepository.getMealsPerDay().onEach {
        // filterNotNull drops the null itself, so collectors only receive a stored selection.
        if (it == null) {
            userRepository.getMutableMealsPerDay().value =
                MealSelection.CustomMeals(
                    setOf(
                        MealType.BREAKFAST,
                        MealType.SNACK,
                        MealType.LUNCH,
                        MealType.DINNER
                    )
                )
        }
    }.filterNotNull()

    val mealPlansVariety = userRepository.getVariety()

    val isOnboardingDone = userRepository.isOnboardingDone.fallbackOnNull { false }

    val isMealPlansStarted = userRepository.isStarted.fallbackOnNull { false }

    /**
     * Unlike the two flags above, this one is passed through unchanged, so null can reach
     * collectors.
     */
    val mealPlansStartedFlag: StateFlow<Boolean?> = userRepository.needsUpdate

    /**
     * Called as isMismatchInDiet(): whether the user allows a food category the diet excludes.
     */
    val isMismatchInDiet = IsMismatchInDietCalculator(this)

    fun refreshSettings() {
        userRepository.populateDiet()
        userRepository.populateAvoidFoodCategories()
        userRepository.populateMealsPerDay()
        userRepository.populateVariety()
        // needsUpdate is refreshed after the four populate calls, so it sees the values they load.
        userRepository.refreshNeedsUpdate()
    }

    suspend fun normalizeDiet() {
        withContext(Dispatchers.Default) {
            // If no diet is stored, nothing is changed.
            val currentDiet = userRepository.getDiet().value ?: return@withContext

            val dietFoodCategories = mealPlansRepository.getBlacklistedFoodCategories(currentDiet)
            val disallowedFoodCategories: Set<String> = userBlacklistedFoodCategoryIds.first()
            val allowedFoodCategories: Set<String> = userWhiteListedFoodCategoryIds.first()
            // These are the diet's exclusions that the user has not overridden. For example, with
            // diet {meat, fish} and allowed {fish}, the result is {meat}.
            val addedFromDiet: Set<String> = (dietFoodCategories - allowedFoodCategories)

            // The diet excludes a category the user explicitly allowed: fall back to the standard diet.
            val shouldResetDiet = dietFoodCategories.any { it in allowedFoodCategories }

            if (shouldResetDiet) {
                // The fallback is written before the avoid map below.
                userRepository.getMutableDiet().value = "diet_standard"
            }

            // Every entry is false, so the user's allowances are dropped. Continuing the example
            // with avoided {dairy}, the map becomes {meat=false, dairy=false}.
            val foodCategoriesStates = (addedFromDiet + disallowedFoodCategories).associateWith { false }

            userRepository.getMutableAvoidFoodCategories().value = foodCategoriesStates
        }
    }

    /** The user chose to start a meal plan from the upsell. */
    fun markAdSeen() = userRepository.storage.putValue(MealPlanPreferences.startedKey, true)

    /**
     * This writes straight to storage, bypassing the in-memory answers that save persists.
     */
    fun saveOnboardingDone(done: Boolean) = userRepository.storage.putValue(MealPlanPreferences.onboardingDoneKey, done)

    /** Stores the answers held in memory (diet, foods to avoid, meals per day, variety). */
    fun save() = userRepository.save()

    fun selectDiet(newDiet: DietEntity) {
        userRepository.getMutableDiet().value = newDiet.dietId
        // Clearing the avoid map means allowances and exclusions made under the previous diet
        // don't carry over.
        userRepository.getMutableAvoidFoodCategories().value = emptyMap()
        // The settings hub's save is enabled while the answers differ from the stored ones.
        userRepository.refreshNeedsUpdate()
    }

    /** The user avoids [category]: it is excluded from the plan (stored as false until saved). */
    fun selectCategory(category: FoodCategoryEntity) =
        userRepository.setAvoidFoodCategory(category.id, false)

    /** The user eats [category] again: it is allowed, even where the diet would exclude it. */
    fun deselectCategory(category: FoodCategoryEntity) =
        userRepository.setAvoidFoodCategory(category.id, true)
}
