/*
 * Serves recipes, food items, diets, food categories and per-day meal plans from the app database.
 * Recipe and food-item rows are queried, and each row's chosen relations are loaded onto it in
 * place. Recipes are then converted to domain Recipe objects. Two in-memory lists hold the full
 * recipe set, one without and one with transactions loaded; each is filled on the first load that
 * returns rows and is never cleared here. Day-plan reads and writes choose a per-meal DAO query by
 * switching on MealTimes.
 */
package app.mealplan.storage

import app.workout.entity.DayMealPlanEntity
import app.workout.entity.DietEntity
import app.workout.entity.FoodCategoryEntity
import app.workout.entity.FoodItemEntity
import app.mealplans.cookbook.CookbookRepository
import com.dormevan.thirtydayfitness.db.TDFDatabase
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.domain.mealplans.MealTimes
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class MealPlansRepository(
    val db: TDFDatabase,
) : CookbookRepository, MealPlanSource {

    /**
     * Cache for getAllRecipes(), built with no relations loaded. An empty list means "not loaded",
     * so if the table has no recipes the query runs again on every call.
     */
    private var cookbook = listOf<Recipe>()
    /**
     * Cache for getFavoriteRecipes(), built with transactions loaded. Like cookbook, it is rebuilt
     * on each call while the list stays empty.
     */
    private var cookbookForFilters = listOf<Recipe>()

    /** The database, as the meal-plan settings' save reaches its day-plan table. */
    val database: TDFDatabase get() = db

    val dietFlow: Flow<List<DietEntity>> = db.dietDao().getDietsFlow()

    val onboardingCategoriesFlow: Flow<List<FoodCategoryEntity>> =
        db.foodCategoryDao().getPresentInOnboardingFoodCategories()
    val foodCategoriesFlow: Flow<List<FoodCategoryEntity>> =
        db.foodCategoryDao().getFoodCategories()


    /**
     * Runs one DAO query per id, loading no relations, and keeps the input order and duplicates.
     * For example, ids [a, b, a] yield three recipes, with the first and third the same.
     */
    override suspend fun getRecipesByIds(ids: List<RecipeId>): List<Recipe> =
        ids.map {
            getRecipeById(
                id = it,
                includeTransactions = false,
                includeTransactionTypes = false,
                includeFilterCategory = false,
                includeIngredients = false
            )
        }.map { it.toDomainRecipe() }

    /**
     * Returns every food item with neither transaction types nor ingredients loaded.
     */
    override suspend fun fetchSchedule(): List<FoodItemEntity> {
        return getAllFoodItems(
            includeTransactionTypes = false,
            includeIngredient = false,
        )
    }


    /**
     * Once filled, the cached list is returned as is, so later database changes are not seen by
     * this method.
     */
    override suspend fun getAllRecipes(): List<Recipe> {
        if (cookbook.isNotEmpty()) {
            return cookbook
        }

        // The four-flag overload below is called here, not this override, so there is no
        // recursion.
        cookbook = getAllRecipes(
            fetchTransactions = false,
            fetchTransactionTypes = false,
            includeFilterCategory = false,
            includeIngredients = false
        ).map { it.toDomainRecipe() }

        return cookbook
    }

    /**
     * Returns the whole recipe set with transactions loaded. It is cached separately from cookbook
     * because the two differ in which relations they carry.
     */
    override suspend fun getFavoriteRecipes(): List<Recipe> {
        if (cookbookForFilters.isNotEmpty()) {
            return cookbookForFilters
        }

        cookbookForFilters = getAllRecipes(
            fetchTransactions = true,
            fetchTransactionTypes = false,
            includeFilterCategory = false,
            includeIngredients = false
        ).map { it.toDomainRecipe() }

        return cookbookForFilters
    }

    // Loads the relations of each food item; the queried list itself is returned.
    suspend fun getAllFoodItems(
        includeTransactionTypes: Boolean,
        includeIngredient: Boolean,
    ) =
        db.foodItemDao().getAllFoodItems()
            .onEach { foodItem ->
                loadFoodItemRelations(
                    foodItem = foodItem,
                    database = db,
                    includeTransactionTypes = includeTransactionTypes,
                    includeIngredient = includeIngredient,
                )
            }

    // Loads the relations of each recipe; the queried list itself is returned.
    suspend fun getAllRecipes(
        fetchTransactions: Boolean,
        fetchTransactionTypes: Boolean,
        includeFilterCategory: Boolean,
        includeIngredients: Boolean
    ) =
        db.recipeDao().getAllRecipes()
            .onEach { recipe ->
                loadRecipeRelations(
                    recipe = recipe,
                    database = db,
                    includeTransactions = fetchTransactions,
                    includeTransactionTypes = fetchTransactionTypes,
                    includeFilterCategory = includeFilterCategory,
                    includeIngredients = includeIngredients
                )
            }

    /**
     * Converts the DAO list to a set, so a category id listed twice appears once.
     */
    suspend fun getBlacklistedFoodCategories(
        dietId: String,
    ): Set<String> =
        db.dietDao().getBlacklistedFoodCategories(dietId)
            .toSet()

    /**
     * Returns the DAO's live flow for that date's plan.
     */
    fun observeMealPlan(date: LocalDate) =
        db.dayMealPlanDao().observeDayPlan(date)


    suspend fun getMealPlansFromDate(date: LocalDate): List<DayMealPlanEntity> =
        db.dayMealPlanDao().getMealPlansFromDate(date)

    suspend fun getLastScheduledDate() = db.dayMealPlanDao().getLastScheduledDate()

    /**
     * Removes plans starting from the given date, as the DAO defines the range.
     */
    suspend fun deleteMealPlansFrom(date: LocalDate) = db.dayMealPlanDao().deleteFromDate(date)

    suspend fun getLastCompletedMealDate() = db.dayMealPlanDao().getLastCompletedMealDate()

    suspend fun upsert(plans: List<DayMealPlanEntity>) = db.dayMealPlanDao().upsert(plans)

    /**
     * The entity is returned after its selected relations are loaded onto it. Callers get the same
     * object, now populated.
     */
    suspend fun getRecipeById(
        id: RecipeId,
        includeTransactions: Boolean,
        includeTransactionTypes: Boolean,
        includeFilterCategory: Boolean,
        includeIngredients: Boolean
    ) =
        db.recipeDao().getRecipeById(id.value)
            .also { recipe ->
                loadRecipeRelations(
                    recipe = recipe,
                    database = db,
                    includeTransactions = includeTransactions,
                    includeTransactionTypes = includeTransactionTypes,
                    includeFilterCategory = includeFilterCategory,
                    includeIngredients = includeIngredients
                )
            }

    /**
     * Takes only the first emission of the day-plan flow. The result is false when there is no
     * plan for the date, when the meal slot is null, or when its isCompleted is null.
     */
    suspend fun isRecipeCompleted(date: LocalDate, mealTime: MealTimes) =
        db.dayMealPlanDao().observeDayPlan(date).first()?.let {
            when (mealTime) {
                MealTimes.Breakfast -> it.breakfast?.isCompleted
                MealTimes.Lunch -> it.lunch?.isCompleted
                MealTimes.Snack -> it.snack?.isCompleted
                MealTimes.Dinner -> it.dinner?.isCompleted
            }
        } ?: false

    /**
     * The given ids go to getUnrestrictedRecipeIds as its dietIds argument, with an empty set of
     * categories to exclude.
     */
    override suspend fun getRecipeIdsByQuery(ids: Set<String>) =
        db.recipeDao()
            .getUnrestrictedRecipeIds(ids, setOf())
            .map(::RecipeId)

    /**
     * Passes the id set together with its size. For example, three ingredient ids give a count of
     * 3.
     */
    override suspend fun getRecipeIdsByIngredients(ids: Set<String>) =
        db.recipeDao()
            .getRecipesByIngredients(ids, ids.size)
            .map(::RecipeId)


    /**
     * The diet id is passed as the single diet whose blacklist applies, and the restricted set as
     * the food categories to exclude.
     */
    suspend fun loadRecipesByDietAndRestrictedFoodCategories(
        dietId: String,
        restricted: Set<String>,
    ) =
        db.recipeDao()
            .getUnrestrictedRecipeIds(
                dietIds = setOf(dietId),
                categoryIds = restricted,
            ).map(::RecipeId)


    /**
     * Only the slot for the given meal time on that date is rewritten. The other three meals of
     * the day are left untouched.
     */
    suspend fun replaceRecipeInMealPlans(initialRecipe: DayMealId, newRecipeId: RecipeId) {
        val date = initialRecipe.date
        val mealTimes = initialRecipe.meal

        when (mealTimes) {
            MealTimes.Breakfast -> db.dayMealPlanDao()
                .replaceBreakfast(newRecipeId.value, date)

            MealTimes.Lunch -> db.dayMealPlanDao().replaceLunch(newRecipeId.value, date)
            MealTimes.Snack -> db.dayMealPlanDao().replaceSnack(newRecipeId.value, date)
            MealTimes.Dinner -> db.dayMealPlanDao().replaceDinner(newRecipeId.value, date)
        }
    }

    /**
     * Sets the completion flag of one meal slot on the given date. isRecipeCompleted reads this
     * flag back.
     */
    suspend fun setCompleteMeal(
        date: LocalDate,
        mealTime: MealTimes,
        isCompleted: Boolean
    ) {
        when (mealTime) {
            MealTimes.Breakfast -> db.dayMealPlanDao()
                .setBreakfastCompleted(isCompleted, date)

            MealTimes.Lunch -> db.dayMealPlanDao()
                .setLunchCompleted(isCompleted, date)

            MealTimes.Snack -> db.dayMealPlanDao()
                .setSnackCompleted(isCompleted, date)

            MealTimes.Dinner -> db.dayMealPlanDao()
                .setDinnerCompleted(isCompleted, date)
        }
    }
}
