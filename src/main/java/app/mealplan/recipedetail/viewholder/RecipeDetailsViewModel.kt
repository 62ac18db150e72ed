/*
 * Drives a recipe detail screen. The view passes RecipeDetailsEvent values to send, which handles
 * each one on viewModelScope and answers through LiveData fields. Some fields hold screen state
 * and others wrap one-shot Event values. Loading stores the chosen RecipeDetailsLoadOptions,
 * fetches the recipe, turns it into RecipeDetailItem rows and sets recipeEvent to the action the
 * screen offers. Later handlers read the stored options and recipeEvent, so a load must come
 * first; without one they close the screen or do nothing. Completing, replacing, favouriting and
 * closing also record analytics through the tracker.
 */
package app.mealplan.recipedetail.viewholder

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AnalyticsTracker
import app.core.ScreenSource
import app.extensions.trackEvent
import app.mealplan.recipedetail.viewholder.RecipeDetailsEvent.*
import app.serializedMealTimes
import app.toWeekOffset
import app.mealplan.model.NutritionalInfo
import app.mealplan.model.RecipeDetail
import app.mealplan.model.RecipeEvent
import app.mealplan.storage.MealPlanPreferences
import app.mealplans.replace.ReplaceRecipeUseCase
import app.mealplans.schedule.model.DrawableResource
import app.mealplans.schedule.model.StringResource
import app.review.FeatureToggles
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId
import com.dormevan.thirtydayfitness.domain.mealplans.Recipe
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsLoadOptions
import kotlinx.coroutines.launch

/**
 * Several dependencies are reached past their use case: the repository objects they hold are
 * called directly for completion checks, favourites and replacement.
 */
class RecipeDetailsViewModel(
    private val loadRecipeDetailUseCase: LoadRecipeDetailUseCase,
    private val recipeCompletionUseCase: RecipeDetailsRepositoryHolder,
    private val favouriteRecipesUseCase: FavouriteRecipesUseCase,
    private val replaceRecipeUseCase: ReplaceRecipeUseCase,
    private val userMealPlansRepository: MealPlanPreferences,
    private val gimmeFive: FeatureToggles,

    private val metrics: AnalyticsTracker,
) : ViewModel() {

    /**
     * closeEvent, replaceEvent, actionConfirmation and navigation carry Event wrappers for
     * one-shot signals. The other fields hold the latest screen state.
     */
    val closeEvent = MutableLiveData<Event<Unit>>()
    val replaceEvent = MutableLiveData<Event<Unit>>()
    val actionConfirmation = MutableLiveData<Event<ActionConfirmation>>()
    val recipeEvent = MutableLiveData<RecipeEvent>()
    val isFavourite = MutableLiveData<Boolean>()
    val recipeImage = MutableLiveData<Uri>()
    val toolbarTitle = MutableLiveData<String>()
    val recipeDetailItems = MutableLiveData<List<RecipeDetailItem>>()
    val navigation = MutableLiveData<Event<RecipeDetailsNavigation>>()

    /**
     * Set on every load. It is the state that favouriting, completing, replacing, alternative
     * selection and closing all read; while it is null, most of them fall back to closeRecipe.
     */
    private var loadOptions: RecipeDetailsLoadOptions? = null
    /**
     * Only LoadRecipeDetails sets this. closeRecipe sends the recipe_closed event only once it is
     * non-null.
     */
    private var trigger: RecipeDetailsTrigger? = null

    /**
     * Each event runs in its own coroutine. Two quick events can interleave at suspension points,
     * because they share loadOptions.
     */
    fun send(event: RecipeDetailsEvent) {
        viewModelScope.launch {
            when (event) {
                is LoadRecipeDetails -> {
                    // The trigger is stored before loading, so a failed load that calls
                    // closeRecipe can already report it.
                    trigger = event.trigger
                    handleLoadRecipeDetails(event.options)
                }
                is SendFeedbackClicked -> closeRecipe()
                is BackClicked -> toggleFavourite()
                is ShareClicked -> {
                    // Chooses the action from the last recipeEvent. MarkAsCompleted runs
                    // markRecipeAsCompleted even when its flag is already true. Retry runs
                    // replaceRecipe. Refresh or an unset value does nothing.
                    when (recipeEvent.value) {
                        is RecipeEvent.MarkAsCompleted -> markRecipeAsCompleted()
                        is RecipeEvent.Retry -> replaceRecipe()
                        else -> { /* no-op */
                        }
                    }
                }
                is AlternativeRecipeClicked -> {
                    // A local trigger is used for the explored metric only; the trigger field
                    // stays as set by the last LoadRecipeDetails.
                    val trigger = RecipeDetailsTrigger.AlternativeRecipes
                    metrics.trackRecipeExplored(
                        trigger = trigger,
                        recipeId = event.recipe.id,
                        mealTime = null,
                        localDate = null
                    )
                    // The current options become new options for the chosen recipe and are loaded
                    // in place. With nothing loaded yet, the screen closes instead.
                    loadOptions?.let { options ->
                        viewModelScope.launch {
                            handleLoadRecipeDetails(resolveActionOptions(options, event.recipe))
                        }
                    } ?: closeRecipe()
                }
                is RetryClicked -> {
                    navigation.value = Event(RecipeDetailsNavigation.NavigateBack)
                }
            }
        }
    }

    override fun onCleared() {
        // Calls triggerSoftReview with false whenever the ViewModel is destroyed.
        gimmeFive.triggerSoftReview(false)
    }

    /**
     * Only a CompleteAction keeps a meal slot. If that slot is already completed, the new recipe
     * opens with NoAction. If not, it opens with ReplaceAction for that slot, so the alternative
     * can be swapped in. Every other option yields NoAction for the new recipe.
     */
    private suspend fun resolveActionOptions(
        options: RecipeDetailsLoadOptions,
        recipe: Recipe
    ): RecipeDetailsLoadOptions {
        return when (options) {
            is RecipeDetailsLoadOptions.CompleteAction -> {
                val mealId = options.dayMealId
                val isCompleted = loadRecipeDetailUseCase.mealPlansRepository.isRecipeCompleted(
                    mealId.date,
                    mealId.meal
                )
                if (isCompleted) RecipeDetailsLoadOptions.NoAction(recipe.id) else RecipeDetailsLoadOptions.ReplaceAction(
                    dayMealId = options.dayMealId, recipe.id
                )
            }
            else -> RecipeDetailsLoadOptions.NoAction(recipe.id)
        }
    }

    private suspend fun handleLoadRecipeDetails(options: RecipeDetailsLoadOptions) {
        // The options are stored before the load, so closeRecipe can still report the recipe id if
        // the load fails.
        loadOptions = options
        // Only CompleteAction loads with isAction true; ReplaceAction and NoAction pass false.
        val isAction = options is RecipeDetailsLoadOptions.CompleteAction

        loadRecipeDetail(options.recipeId, isAction)

        // recipeEvent is set even when the load failed and closeRecipe has already fired.
        when (options) {
            is RecipeDetailsLoadOptions.ReplaceAction -> {
                recipeEvent.value = RecipeEvent.Retry
            }
            is RecipeDetailsLoadOptions.CompleteAction -> {
                val mealId = options.dayMealId
                val isCompleted = loadRecipeDetailUseCase.mealPlansRepository.isRecipeCompleted(
                    mealId.date,
                    mealId.meal
                )
                // The flag reflects storage at load time, so an already-done meal shows as
                // completed.
                recipeEvent.value = RecipeEvent.MarkAsCompleted(isCompleted)
            }
            is RecipeDetailsLoadOptions.NoAction -> recipeEvent.value = RecipeEvent.Refresh
        }
    }

    private suspend fun toggleFavourite() {
        // Without loaded options there is no recipe to toggle, so the screen closes instead.
        val recipeId = loadOptions?.recipeId
            ?: return closeRecipe()
        // toggle returns the new favourite state, which feeds both the analytics event and
        // isFavourite.
        val isFav = favouriteRecipesUseCase.toggle(recipeId)

        metrics.mealPlansMetrics.analytics.trackEvent(
            "recipe_favorite_toggled",
            mapOf(
                "recipe_id" to recipeId.value,
                "recipe_is_favorite" to isFav
            )
        )

        isFavourite.value = isFav
    }

    private suspend fun markRecipeAsCompleted() {
        // Only ReplaceAction and CompleteAction carry a meal slot; with NoAction or no options,
        // this returns without doing anything.
        val dayMealId = currentDayMealId() ?: return
        loadOptions?.recipeId?.let { recipeId ->
            val screen = ScreenSource.RecipeDetails
            val meal = currentDayMealId()?.meal
            val date = currentDayMealId()?.date
            metrics.trackRecipeMarkedAsDone(screen, recipeId, meal, date)
        }
        // The meal is saved as completed before the UI is told, so recipeEvent and the
        // confirmation overlay follow the stored state.
        recipeCompletionUseCase.repository.setCompleteMeal(
            dayMealId.date,
            dayMealId.meal,
            true
        )
        recipeEvent.value = RecipeEvent.MarkAsCompleted(true)
        actionConfirmation.value = Event(
            ActionConfirmation(
                StringResource(R.string.meal_plan_alert_overlay_recipe_done),
                DrawableResource(R.drawable.ic_thanks)
            )
        )
    }

    private suspend fun replaceRecipe() {
        // Replacing needs the meal slot from a ReplaceAction. Any other state closes the screen.
        val options = loadOptions as? RecipeDetailsLoadOptions.ReplaceAction ?: return closeRecipe()

        metrics.trackRecipeExplored(
            trigger = RecipeDetailsTrigger.ReplaceRecipe,
            recipeId = options.recipeId,
            mealTime = options.dayMealId.meal,
            localDate = options.dayMealId.date
        )

        val dayMealId = options.dayMealId
        // The previous recipe is read before the swap, because after replaceRecipeInMealPlans it
        // is gone from that slot.
        val oldRecipe = replaceRecipeUseCase.loadOldRecipe(dayMealId)
        val oldRecipeId = oldRecipe?.id
        val newRecipeId = options.recipeId

        val diet = userMealPlansRepository.getDiet().value
        val variety = userMealPlansRepository.getVariety().value

        // The replaced metric is skipped when the old recipe, diet or variety is unknown. The
        // replacement itself still happens.
        if (oldRecipeId != null && diet != null && variety != null) {
            metrics.trackRecipeReplaced(
                oldRecipeId = oldRecipeId,
                newRecipeId = newRecipeId,
                isAlternative = true,
                dietId = diet,
                variety = variety,
                mealType = dayMealId.meal,
                date = dayMealId.date
            )
        }

        replaceRecipeUseCase.mealPlansRepository.replaceRecipeInMealPlans(dayMealId, newRecipeId)
        replaceEvent.value = Event(Unit)
    }

    private suspend fun bindRecipeDetail(recipe: RecipeDetail) {
        // Each ingredient line is the formatted quantity followed by the description, or the
        // description alone when quantity is null.
        val ingredientList = recipe.ingredients.ingredientList.map { ing ->
            // The fractional part of the quantity is shown as a unicode fraction
            val qty = ing.quantity?.let { q ->
                val whole = q.toInt()
                // Example: 1.5 gives whole 1 and frac 0.5. The whole part is truncated by toInt.
                val frac = q - whole
                val fracStr = when {
                    // ⅓ is matched by range because a third has no exact double; the other
                    // fractions compare exactly. 1.33 gives "1 ⅓", and 0.25 gives "¼".
                    frac > 0.3 && frac < 0.4 -> "⅓"
                    frac == 0.25 -> "¼"
                    frac == 0.50 -> "½"
                    frac == 0.125 -> "⅛"
                    frac == 0.75 -> "¾"
                    else -> null
                }
                when {
                    // A fraction with no symbol is dropped. 2.6 shows as "2", and 0.6 shows as
                    // "0".
                    fracStr == null -> whole.toString()
                    whole < 1 -> fracStr
                    else -> "$whole $fracStr"
                }
            }
            qty?.let { "$it ${ing.description}" } ?: ing.description
        }.toList()

        val nutrition = recipe.nutritionalInfo
        val carbs = nutrition.carbs
        val fats = nutrition.fats
        val vitamins = nutrition.vitamins
        val other = nutrition.other

        // listOfNotNull leaves out the alternatives row when the recipe has none. The header shows
        // at most the first six tags.
        recipeDetailItems.value = listOfNotNull(
            RecipeDetailItem.Header(
                recipe.title,
                recipe.tags.take(6),
                recipe.description,
                recipe.activeTime,
                recipe.totalTime,
                recipe.caloriesAmount
            ),
            RecipeDetailItem.Ingredients(
                recipe.ingredients.servings,
                ingredientList
            ),
            RecipeDetailItem.Instructions(
                recipe.activeTime, recipe.totalTime, recipe.instructions.instructionsList
            ),
            RecipeDetailItem.NutritionalInfo(
                nutrition.servings,
                nutrition.proteins,
                NutritionalInfo.Carbs(
                    carbs.total,
                    carbs.addedSugars,
                    carbs.totalSugars,
                    carbs.fibers
                ),
                NutritionalInfo.Fats(
                    fats.total,
                    fats.saturatedFats,
                    fats.polyunsaturatedFats,
                    fats.monounsaturatedFats,
                    fats.transFats,
                    fats.omega6,
                    fats.omega3
                ),
                NutritionalInfo.Vitamins(
                    vitamins.vitaminB3,
                    vitamins.vitaminB12,
                    vitamins.vitaminB9,
                    vitamins.vitaminE
                ),
                NutritionalInfo.Other(
                    other.cholesterol,
                    other.sodium,
                    other.potassium,
                    other.calcium,
                    other.zinc,
                    other.chromium
                )
            ),
            recipe.alternativeRecipes?.let { RecipeDetailItem.AlternativeRecipes(it) },
            RecipeDetailItem.FooterItem
        )
        // The favourite state comes from the favourites repository, not from the recipe detail.
        isFavourite.value = favouriteRecipesUseCase.repository.load(recipe.id)
        recipeImage.value = recipe.image
        toolbarTitle.value = recipe.title
    }

    /**
     * Only ReplaceAction and CompleteAction carry a DayMealId; NoAction and a missing state give
     * null.
     */
    private fun currentDayMealId(): DayMealId? = when (val state = loadOptions) {
        is RecipeDetailsLoadOptions.ReplaceAction -> state.dayMealId
        is RecipeDetailsLoadOptions.CompleteAction -> state.dayMealId
        else -> null
    }

    private fun closeRecipe() {
        // Both values are copied into locals, so the null check smart-casts them.
        val recipeId = loadOptions?.recipeId
        val trigger = trigger
        if (recipeId != null && trigger != null) {
            // With no meal slot, meal and date are null. The meal is still serialized, and the day
            // offset is sent as null.
            val meal = currentDayMealId()?.meal
            val date = currentDayMealId()?.date
            metrics.mealPlansMetrics.analytics.trackEvent(
                "recipe_closed",
                mapOf(
                    "recipe_details_trigger" to trigger.value,
                    "recipe_id" to recipeId.value,
                    "meal_type" to meal.serializedMealTimes(),
                    "meal_plan_day_offset" to date?.toWeekOffset()
                )
            )
        }
        // closeEvent fires whether or not the analytics event was sent.
        closeEvent.value = Event(Unit)
    }

    /**
     * A null result from the use case closes the screen instead of binding.
     */
    private suspend fun loadRecipeDetail(recipeId: RecipeId, isAction: Boolean) {
        loadRecipeDetailUseCase.loadRecipe(recipeId, isAction)
            ?.let { bindRecipeDetail(it) }
            ?: closeRecipe()
    }
}
