/*
 * Builds analytics events for profile edits, corporate popups, workouts, recipes, meal plans and
 * paywalls, and sends them through the event sink from ramen.pico or the one held by
 * mealPlansMetrics. Most methods turn enums, sealed sources and ids into fixed strings, put them
 * in a map of event parameters and call trackEvent right away. liveViewParams,
 * workoutDetailsParams and paywallEventParams instead return parameter arrays for a caller to
 * send. Paywall and plan values come from the current value of StateFlows (oracle settings, oracle
 * setup, fitness plan state) read at call time. A Default-dispatcher scope runs user-info
 * repository blocks through stateUpdater without the caller waiting.
 */
package app.core

import app.aaid.Ramen
import app.args.dateCurrentZone
import app.args.nowDateTime
import app.data.exercise.FitnessPlanRepository
import app.user.repository.UserInfoRepository
import app.serializedDaysOfWeek
import app.serializedIntensity
import app.serializedMealTimes
import app.serializedSource
import app.toWeekOffset
import app.paywall.unlock.UnlockCondition
import app.ui.workout.live.LiveWorkout
import app.mealplan.model.FoodItem
import app.mealplans.cookbook.filters.SelectedFilters
import app.workout.entity.RepetitionLevel
import app.workout.entity.UserInfoEntity
import com.dormevan.oracle.api.OracleService
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.config.MonetisationType
import com.dormevan.thirtydayfitness.config.TDFSettings
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState
import com.dormevan.thirtydayfitness.domain.mealplans.MealTimes
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger
import com.dormevan.thirtydayfitness.ui.liveview.WorkoutStats
import app.extensions.roundTo
import app.extensions.trackEvent
import app.util.toUnixSeconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import java.time.LocalDate
import java.util.Date
import java.util.Locale

/**
 * MealPlanTracker members not overridden here go to mealPlansMetrics, and OnboardingEventTracker
 * members go to pelraTorMetrics. userInfoRepository is not kept as a property; only the
 * stateUpdater lambda captures it.
 */
class AnalyticsTracker(
    private val ramen: Ramen,
    userInfoRepository: UserInfoRepository,
    private val fitnessPlanRepository: FitnessPlanRepository,
    val mealPlansMetrics: OnboardingMealPlanTracker,
    val paywallTrialInfoMetrics: PaywallTrialMetricsTracker,
    private val pelraTorMetrics: OnboardingEventTracker,
) : MealPlanTracker by mealPlansMetrics,
    OnboardingEventTracker by pelraTorMetrics {

    /**
     * Read from ramen.pico once, when the tracker is constructed. Events sent through this and
     * those sent through mealPlansMetrics.analytics may go to different sink objects.
     */
    val analytics = ramen.pico

    /**
     * Passes the name and map to trackEvent unchanged, with no key translation; challengeExplored
     * goes through here.
     */
    fun logEvent(name: String, parameters: Map<String, Any>) {
        analytics.trackEvent(type = name, info = parameters)
    }
    /**
     * Scope for stateUpdater jobs. Blocks run on Dispatchers.Default, and the launch result is not
     * returned, so callers can't wait for a block or see whether it failed.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    // Runs the given block against the user info repository inside the tracker's scope.
    val stateUpdater: (suspend UserInfoRepository.() -> Unit) -> Unit =
        { block -> coroutineScope.launch { block(userInfoRepository) } }
    /**
     * Starts as the construction time, converted by toUnixSeconds. It is a var, so code holding
     * the tracker can overwrite it.
     */
    var sessionTimestamp = nowDateTime().dateCurrentZone().toUnixSeconds()

    /**
     * Selects which trigger strings trackWorkoutMarkedAsComplete may produce. All subclasses are
     * objects, so the when over them needs no else branch.
     */
    sealed class MarkAsCompleteSource {
        object PlanItemSource : MarkAsCompleteSource()
        object WorkoutDetailsSource : MarkAsCompleteSource()
        object LiveSource : MarkAsCompleteSource()
    }

    enum class Origin {
        PROFILE, ONBOARDING, FITNESS_PLAN_BANNER
    }

    fun trackAboutYouUpdated(
        name: String,
        birthDate: Date,
        weightKg: Double,
        weightUnit: String,
        heightCm: Double,
        heightUnit: String
    ) {
        // birth_date is sent as the Date's epoch seconds. Weight and height are rounded with
        // roundTo(…, 1) and always sent in kg and cm, while the unit fields only record the unit
        // the user chose.
        analytics.trackEvent(
            type = "about_you_updated",
            info = mapOf(
                "name" to name,
                "birth_date" to birthDate.toInstant().epochSecond,
                "weight_kg" to roundTo(weightKg, 1),
                "weight_unit" to weightUnit,
                "height_cm" to roundTo(heightCm, 1),
                "height_unit" to heightUnit
            )
        )
    }

    fun trackCorporatePopupDisplayed(
        isWelcome: Boolean,
        errorCode: Int?
    ) {
        // The if/else yields the parameter map and let sends it. When isWelcome is true, errorCode
        // is ignored. Otherwise, for example, 822 gives "expired", while null or any code not
        // listed gives "generic".
        if (isWelcome) {
            mapOf("corporate_popup_type" to "welcome")
        } else {
            mapOf(
                "corporate_popup_type" to "error",
                "corporate_error" to when (errorCode) {
                    820 -> "incorrect"
                    821 -> "already_redeemed"
                    822 -> "expired"
                    823 -> "cannot_redeem_again"
                    1605 -> "redeemed_on_other_platform"
                    1606 -> "no_linked_license"
                    else -> "generic"
                }
                )
        }.let { parameters ->
            analytics.trackEvent(type = "corporate_popup_displayed", info = parameters)
        }
    }

    /**
     * Returns pairs rather than sending an event. The warmup and cooldown durations are null when
     * that part of the live workout is absent, and the enabled flags are the negations of the skip
     * flags.
     */
    fun liveViewParams(liveWorkout: LiveWorkout, workoutInfo: WorkoutInfo): Array<Pair<String, Any?>> =
        arrayOf<Pair<String, Any?>>(
            "workout_identifier" to workoutInfo.workoutId,
            "warmup_identifier" to workoutInfo.warmupId,
            "cooldown_identifier" to workoutInfo.cooldownId,
            "warmup_duration" to liveWorkout.warmup?.metadata?.duration,
            "workout_duration" to liveWorkout.workout.metadata.duration,
            "cooldown_duration" to liveWorkout.cooldown?.metadata?.duration,
            "live_view_trigger" to when (workoutInfo.source) {
                is WorkoutSource.Library -> "library"
                is WorkoutSource.Plan -> "plan"
                is WorkoutSource.Challenge -> "challenge"
                else -> {
                    // Any source other than Library, Plan or Challenge ends up here.
                    // live_view_trigger is then null, but the other pairs are still returned.
                    Timber.e("Error in tracking live_view_trigger user info: the trigger is History")
                    null
                }
            },
            "warmup_enabled" to !workoutInfo.skipWarmup,
            "cooldown_enabled" to !workoutInfo.skipCooldown
        )

    /**
     * Returns four pairs, or six for a Challenge source, where challenge_identifier and
     * challenge_day are added after the four base pairs.
     */
    fun workoutDetailsParams(workoutInfo: WorkoutInfo): Array<Pair<String, Any?>> {
        val params = mutableListOf<Pair<String, Any?>>(
            "workout_details_trigger" to workoutInfo.source.serializedSource(),
            "workout_identifier" to workoutInfo.workoutId,
            "warmup_identifier" to workoutInfo.warmupId,
            "cooldown_identifier" to workoutInfo.cooldownId
        )
        if (workoutInfo.source is WorkoutSource.Challenge) {
            // The is-check just above is what keeps this cast from throwing.
            val challenge = workoutInfo.source as WorkoutSource.Challenge
            params.addAll(
                listOf(
                    "challenge_identifier" to challenge.id,
                    "challenge_day" to challenge.day
                )
            )
        }
        // Returned as an array, the same shape that liveViewParams and paywallEventParams return.
        return params.toTypedArray()
    }

    /**
     * Each call goes back to ramen.oracle.appSettings, and callers here read .value, so they see
     * the settings current at that moment.
     */
    fun settingsFlow(): StateFlow<TDFSettings> = ramen.oracle.appSettings(TDFSettings::class)

    /**
     * paywallEventParams reads products from this flow's current value.
     */
    fun setupFlow(): StateFlow<OracleService.OracleResponse> = ramen.oracle.setup

    fun trackChangeRecipeTapped(
        recipeId: RecipeId,
        dietId: String,
        variety: RepetitionLevel,
        mealType: MealTimes,
        date: LocalDate,
        mealPlanView: WorkoutPlanSource
    ) {
        // Recipe and meal-plan events go through mealPlansMetrics.analytics, not ramen.pico. The
        // date is sent as its toWeekOffset value.
        mealPlansMetrics.analytics.trackEvent(
            type = "change_recipe_tapped",
            info = mapOf(
                "recipe_id" to recipeId.value,
                "diet_id" to dietId,
                "meal_plan_variety" to variety.serializedIntensity(),
                "meal_type" to mealType.serializedMealTimes(),
                "meal_plan_day_offset" to date.toWeekOffset(),
                "meal_plan_view" to mealPlanView.value,
            )
        )
    }

    fun trackRecipeExplored(
        trigger: RecipeDetailsTrigger,
        recipeId: RecipeId,
        mealTime: MealTimes?,
        localDate: LocalDate?
    ) {
        // mealTime and localDate may be null. serializedMealTimes is called on the nullable value
        // as given, and the day offset becomes null when no date is passed.
        mealPlansMetrics.analytics.trackEvent(
            type = "recipe_explored",
            info = mapOf(
                "recipe_details_trigger" to trigger.value,
                "recipe_id" to recipeId.value,
                "meal_type" to mealTime.serializedMealTimes(),
                "meal_plan_day_offset" to localDate?.toWeekOffset()
            )
        )
    }

    /** The cookbook's filter sheet was closed with filters set (the event name is this build's). */
    fun trackRecipesFilterApplied(filters: SelectedFilters, foodItems: Set<FoodItem>, recipesCount: Int) =
        mealPlansMetrics.analytics.trackEvent(
            type = "recipes_filter_applied",
            info = mapOf(
                "meals" to filters.meals.toString(),
                "diets" to filters.diets.toString(),
                "preparation_time" to filters.preparationTime.toString(),
                "calories" to filters.caloriesAmount.toString(),
                "food_item_ids" to foodItems.map { it.id },
                "recipes_count" to recipesCount,
            )
        )

    /** The user opened a challenge's details. */
    fun challengeExplored(challengeId: String) =
        logEvent("challenge_explored", mapOf("challenge_identifier" to challengeId))

    /**
     * Same shape as recipe_explored, except the trigger is a ScreenSource and the key is
     * recipe_trigger_mark_done.
     */
    fun trackRecipeMarkedAsDone(
        trigger: ScreenSource,
        recipeId: RecipeId,
        mealTime: MealTimes?,
        localDate: LocalDate?
    ) {
        mealPlansMetrics.analytics.trackEvent(
            type = "recipe_marked_as_done",
            info = mapOf(
                "recipe_trigger_mark_done" to trigger.value,
                "recipe_id" to recipeId.value,
                "meal_type" to mealTime.serializedMealTimes(),
                "meal_plan_day_offset" to localDate?.toWeekOffset()
            )
        )
    }

    // Analytics "Plan" section
    fun trackNewPlanGenerated(lastGeneratedWeekNumber: Int, userInfo: UserInfoEntity) {
        // All values come from the saved user info, not from the new plan.
        val duration = userInfo.dailyWorkoutTimeMinutes
        val fitnessLevel = userInfo.fitnessLevel.id
        val workoutDaysOfWeek = userInfo.preferredWorkoutDaysOfWeek.serializedDaysOfWeek()
        // Counts the preferred days, so Monday, Wednesday and Friday give 3.
        val workoutsPerWeek = userInfo.preferredWorkoutDaysOfWeek.count()

        analytics.trackEvent(
            type = "new_plan_generated",
            info = mapOf(
                "plan_preferred_workout_duration_minutes" to duration,
                "user_fitness_level" to fitnessLevel,
                "workout_days" to workoutDaysOfWeek,
                "number_of_workouts_per_week" to workoutsPerWeek,
                "plan_last_generated_week_number" to lastGeneratedWeekNumber
            )
        )
    }

    fun trackRecipeReset(
        recipeId: RecipeId,
        mealType: MealTimes,
        date: LocalDate,
        mealPlanView: WorkoutPlanSource
    ) {
        // Unlike change_recipe_tapped, this event carries no diet or variety.
        mealPlansMetrics.analytics.trackEvent(
            type = "recipe_reset",
            info = mapOf(
                "recipe_id" to recipeId.value,
                "meal_type" to mealType.serializedMealTimes(),
                "meal_plan_day_offset" to date.toWeekOffset(),
                "meal_plan_view" to mealPlanView.value,
            )
        )
    }

    fun trackRecipeReplaced(
        oldRecipeId: RecipeId,
        newRecipeId: RecipeId,
        isAlternative: Boolean,
        dietId: String,
        variety: RepetitionLevel,
        mealType: MealTimes,
        date: LocalDate
    ) {
        // Sends the old and new recipe ids side by side. is_alternative_recipe is the caller's
        // flag, passed through unchanged.
        mealPlansMetrics.analytics.trackEvent(
            type = "recipe_replace",
            info = mapOf(
                "old_recipe_id" to oldRecipeId.value,
                "new_recipe_id" to newRecipeId.value,
                "is_alternative_recipe" to isAlternative,
                "diet_id" to dietId,
                "meal_plan_variety" to variety.serializedIntensity(),
                "meal_type" to mealType.serializedMealTimes(),
                "meal_plan_day_offset" to date.toWeekOffset()
            )
        )
    }

    /**
     * Maps bottom-navigation ids to tab names. settings_nav is reported as "profile", and any
     * other id gives null.
     */
    fun tabName(tabId: Int): String? =
        when (tabId) {
            R.id.challenges_nav -> "challenges"
            R.id.library_nav -> "library"
            R.id.mealPlans_nav -> "meals"
            R.id.plan_nav -> "plan"
            R.id.settings_nav -> "profile"
            else -> null
        }


    // Meal plans section
    override fun trackMealPlanStarted() {
        // The trigger is always the fixed string "meals".
        mealPlansMetrics.analytics.trackEvent(
            type = "onboarding_meal_plan_started",
            info = mapOf("onboarding_meal_plan_trigger" to "meals")
        )
    }

    fun trackMealPlanStartDisplayed() {
        // Sent with only an event type and no parameters.
        mealPlansMetrics.analytics.trackEvent("onboarding_meal_plan_start_displayed")
    }

    /**
     * Only the answer's value string is sent.
     */
    fun trackChangeAnswersPopupAnswered(answer: DialogAnswer) {
        mealPlansMetrics.analytics.trackEvent(
            type = "onboarding_meal_plan_change_answers_popup_answered",
            info = mapOf("onboarding_meal_plan_change_answers_popup_answer" to answer.value)
        )
    }

    fun trackAvoidItemsPopupAnswered(answer: PlanChoice) {
        // The two trigger keys are fixed strings, so only the answer varies between calls.
        mealPlansMetrics.analytics.trackEvent(
            type = "meal_plan_avoid_items_popup_answered",
            info = mapOf(
                "onboarding_meal_plan_trigger" to "meals",
                "avoid_items_popup_trigger" to "onboarding",
                "meal_plan_avoid_items_popup_answer" to answer.value
            )
        )
    }

    fun trackMealPlanViewToggled(mealPlanView: WorkoutPlanSource) {
        // Sends the view's value string, the same key used by the recipe events.
        mealPlansMetrics.analytics.trackEvent(
            type = "meal_plan_view_toggled",
            info = mapOf("meal_plan_view" to mealPlanView.value)
        )
    }

    /**
     * Delegated explicitly even though the interface is already delegated to pelraTorMetrics.
     */
    override fun trackPelraTorDeeplink() = pelraTorMetrics.trackPelraTorDeeplink()

    /**
     * Builds the paywall parameters from the unlock condition and the current settings and setup
     * values.
     */
    fun paywallEventParams(invocation: UnlockCondition): Array<Pair<String, Any?>> {
        // paywall_location has three outcomes: INSTANT, AFTER_ONBOARDING, and "locked_content" for
        // every other condition. is_soft_paywall is true for a SOFT_PAYWALL monetisation type or
        // for INSTANT, so an INSTANT paywall reports soft even under a hard-paywall setting.
        return arrayOf<Pair<String, Any?>>(
            "paywall_location" to when (invocation) {
                UnlockCondition.INSTANT -> {
                    "instant"
                }

                UnlockCondition.AFTER_ONBOARDING -> {
                    "after_onboarding"
                }

                else -> {
                    "locked_content"
                }
            },
            "is_soft_paywall" to (settingsFlow().value.monetisationType == MonetisationType.SOFT_PAYWALL || invocation == UnlockCondition.INSTANT),

            "locked_content_paywall_trigger" to when (invocation) {
                // Only these six conditions name a trigger. INSTANT, AFTER_ONBOARDING and any
                // other condition send null, even where the location says "locked_content".
                // paywall_type is lowercased with the default locale. available_features joins the
                // features of every subscription product in order, keeping duplicates.
                UnlockCondition.LOCKED_PLAN -> "plan"
                UnlockCondition.LOCKED_LIBRARY_EXERCISES -> "library_exercises"
                UnlockCondition.LOCKED_LIBRARY_WORKOUTS -> "library_workouts"
                UnlockCondition.LOCKED_CHALLENGE -> "challenge"
                UnlockCondition.LOCKED_WORKOUT_HISTORY -> "workout_history"
                UnlockCondition.PLAN_REPLACE_WORKOUT -> "plan_replace_workout"
                else -> null
            },
            "paywall_type" to settingsFlow().value.paywallType.name.lowercase(Locale.getDefault()),
            "paywall_dislike_link_enabled" to settingsFlow().value.paywallDislikeLinkEnabled,
            "available_features" to setupFlow().value.products.subscriptions.flatMap { it.features }
        )
    }

    /**
     * Picks the trigger from the pair (where the completion happened, workout source). The event
     * is sent even when no trigger string fits, with trigger_mark_complete set to null.
     */
    fun trackWorkoutMarkedAsComplete(
        workoutInfo: WorkoutInfo,
        workoutStats: WorkoutStats?,
        markAsCompleteSource: MarkAsCompleteSource
    ) {
        // Each branch either returns a trigger string or logs an error and returns null.
        val trigger = when (markAsCompleteSource) {
            MarkAsCompleteSource.PlanItemSource -> {
                if (workoutInfo.source is WorkoutSource.Plan) {
                    // Looks up the week of the scheduled workout in the current plan state. If the
                    // state is null, weekKind is null and the result falls into the else branch,
                    // as a future week does.
                    val weekKind = fitnessPlanRepository.state.value?.weekKind((workoutInfo.source as WorkoutSource.Plan).scheduledWorkoutId)
                    when (weekKind) {
                        FitnessPlanState.WeekKind.CurrentWeek -> "current_week_plan"
                        is FitnessPlanState.WeekKind.PastWeek -> "past_week_plan"
                        else -> {
                            Timber.e(
                                "Error in tracking workout_marked_as_complete metric: " +
                                    "the trigger is PlanItem -> Plan but the WeekKind is FutureWeek."
                            )
                            null
                        }
                    }
                } else {
                    // Reached when marking from a plan item but the source is not Plan.
                    Timber.e(
                        "Error in tracking workout_marked_as_complete metric: " +
                            "the trigger is PlanItem but the source is not Plan"
                    )
                    null
                }
            }

            MarkAsCompleteSource.WorkoutDetailsSource -> {
                // From the details screen, Library and Challenge map directly. Plan also needs the
                // week kind, which splits it into current and past.
                when (workoutInfo.source) {
                    is WorkoutSource.Library -> "library_workout_details"
                    is WorkoutSource.Plan -> {
                        // Same lookup as in the plan-item branch; a missing plan state again leads
                        // to the logged null.
                        val weekKind = fitnessPlanRepository.state.value?.weekKind((workoutInfo.source as WorkoutSource.Plan).scheduledWorkoutId)

                        when (weekKind) {
                            FitnessPlanState.WeekKind.CurrentWeek -> "current_plan_workout_details"
                            is FitnessPlanState.WeekKind.PastWeek -> "past_plan_workout_details"
                            else -> {
                                Timber.e(
                                    "Error in tracking workout_marked_as_complete metric: " +
                                        "the trigger is WorkoutDetails -> Plan but the WeekKind is FutureWeek."
                                )
                                null
                            }
                        }
                    }
                    is WorkoutSource.Challenge -> "challenge_workout_details"
                    else -> {
                        Timber.e(
                            "Error in tracking workout_marked_as_complete metric: " +
                                "the trigger is WorkoutDetails but the source is History"
                        )
                        null
                    }
                }
            }

            MarkAsCompleteSource.LiveSource -> {
                // In the live branch, Plan maps straight to "plan_live" without checking the week
                // kind.
                when (workoutInfo.source) {
                    is WorkoutSource.Library -> "library_live"
                    is WorkoutSource.Plan -> "plan_live"
                    is WorkoutSource.Challenge -> "challenge_live"
                    else -> {
                        Timber.e(
                            "Error in tracking workout_marked_as_complete metric: " +
                                "the trigger is Live but the source is History"
                        )
                        null
                    }
                }
            }
        }

        // When workoutStats is null, each time field is sent as 0.0.
        analytics.trackEvent(
            type = "workout_marked_as_complete",
            info = mapOf(
                "trigger_mark_complete" to trigger,
                "workout_identifier" to workoutInfo.workoutId,
                "warmup_time_spent" to (workoutStats?.warmUpTime ?: 0.0),
                "workout_time_spent" to (workoutStats?.workoutTime ?: 0.0),
                "cooldown_time_spent" to (workoutStats?.coolDownTime ?: 0.0),
                "warmup_identifier" to workoutInfo.warmupId,
                "cooldown_identifier" to workoutInfo.cooldownId
            )
        )
    }

    /**
     * The fitness level is sent as its id, the same as in new_plan_generated.
     */
    fun trackWorkoutReplaced(oldWorkoutId: String, newWorkoutId: String, fitnessLevel: FitnessLevel) {
        analytics.trackEvent(
            type = "workout_replaced",
            info = mapOf(
                "old_workout_identifier" to oldWorkoutId,
                "new_workout_identifier" to newWorkoutId,
                "user_fitness_level" to fitnessLevel.id
            )
        )
    }

    /**
     * Sent when replacement starts, before any new workout is chosen. trackWorkoutReplaced reports
     * the outcome.
     */
    fun reportWorkoutToReplace(workoutId: String, fitnessLevel: FitnessLevel) {
        analytics.trackEvent(
            type = "replace_workout_tapped",
            info = mapOf(
                "workout_identifier" to workoutId,
                "user_fitness_level" to fitnessLevel.id
            )
        )
    }
}
