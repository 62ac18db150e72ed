/*
 * Drives the onboarding flow: it keeps the user's answers in a live value that mirrors the saved
 * state, hands each answer to a store or job object, and reports each answered page to analytics.
 * It also accepts the terms of service, builds the plan preview from the stored answers, and saves
 * unit and reminder settings. Screens are moved along by one-shot Event values posted to LiveData
 * fields. Most setters use setValue, so they must be called on the main thread; the store methods
 * either launch in viewModelScope or suspend, so callers can wait for the write to finish.
 */
package app.onboarding

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.Oracle
import app.di.appSettingsFlow
import app.billing.Subscriptions
import app.core.AnalyticsTracker
import app.data.reminder.NotificationSettingsUseCase
import app.data.sync.EmailCollectionUseCase
import app.data.user.UnitPreferences
import app.formatOneDecimal
import app.legal.ServiceError
import app.legal.repository.Legal
import app.onboarding.fragments.OnboardingFragment
import app.onboarding.fragments.GenderFragment
import app.onboarding.fragments.AreasFragment
import app.onboarding.fragments.MotivationFragment
import app.onboarding.fragments.NameFragment
import app.onboarding.fragments.AgeFragment
import app.onboarding.fragments.HeightFragment
import app.onboarding.fragments.CurrentWeightFragment
import app.onboarding.fragments.TargetWeightFragment
import app.onboarding.fragments.ActivityLevelFragment
import app.onboarding.state.PlanPreviewState
import app.result.Outcome
import app.units.model.HeightUnit
import app.units.model.WeightUnit
import app.workout.entity.Gender
import app.yearsSince
import app.extensions.trackEvent
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.db.TDFDatabase
import com.dormevan.thirtydayfitness.logic.notifications.NotificationSettings
import java.io.Serializable
import java.time.DayOfWeek
import java.time.LocalTime
import kotlin.math.min
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.get

internal class OnboardingViewModel(
    val savedStateHandle: SavedStateHandle,
    val appContext: Context,
    val database: TDFDatabase,
    val oracle: Oracle,
    val legal: Legal,
    val monopolyService: Subscriptions,
    val analyticsTracker: AnalyticsTracker,
    private val preferencesManager: UnitPreferences,
    val useCase: OnboardingPreferences,
    val notificationSettingsUseCase: NotificationSettingsUseCase,
    val emailCollectionUseCase: EmailCollectionUseCase
) : ViewModel(), KoinComponent {
    //region properties
    var areNotificationsEnabled = false

    /**
     * Assigned inside the coroutine launched by the init block below, so reading it before that
     * coroutine reaches the assignment throws UninitializedPropertyAccessException.
     */
    lateinit var notificationSettingsLiveData: LiveData<NotificationSettings>

    init {
        viewModelScope.launch {
            areNotificationsEnabled = appSettingsFlow(oracle).value.areNotificationsEnabled

            notificationSettingsLiveData = notificationSettingsUseCase.repository
              .getNotificationSettings()
              .asLiveData()
          }
    }

    /**
     * Resolved through Koin's get() on first access; LazyThreadSafetyMode.NONE does no locking, so
     * that first access should happen on a single thread.
     */
    val onboardingStatusStore: OnboardingStatusStore by lazy(LazyThreadSafetyMode.NONE) {
        get()
    }

    var heightUnitMeasure = MutableLiveData<HeightUnit>()

    var weightUnitMeasure = MutableLiveData<WeightUnit>()

    val navigateNextEvent = MutableLiveData<Event<Boolean>>()

    val isLoading = MutableLiveData(false)

    val navigateBackEvent = MutableLiveData<Event<Boolean>>()

    var userInfo = MediatorLiveData<OnboardingUserInfo>()

    /**
     * Backed by the SavedStateHandle under STATE_KEY, so whatever is written here survives process
     * recreation; userInfo below mirrors it.
     */
    var stateLiveData: MutableLiveData<Serializable> = savedStateHandle.getLiveData(STATE_KEY)

    /**
     * A set, so selecting the same day twice leaves it unchanged.
     */
    val selectedDays = MutableLiveData<Set<DayOfWeek>>(emptySet())

    val workoutsPerWeek = MutableLiveData(3)

    val showTermsEvent = MutableLiveData<Event<Boolean>>()

    val termsErrorEvent = MutableLiveData<Event<Boolean>>()

    val closeEvent = MutableLiveData<Event<Unit>>()

    val finishEvent = MutableLiveData<Event<Boolean>>()

    val notificationPermissionEvent = MutableLiveData<Event<Boolean>>()

    /**
     * This block must stay after stateLiveData's declaration, because Kotlin runs initializers in
     * order and stateLiveData would otherwise still be null when addSource reads it.
     */
    init {
        // restore the answers kept in the saved state, if any
        if (savedStateHandle.get<Any>(STATE_KEY) != null) {
            // A hard cast: a value of any other type under STATE_KEY throws ClassCastException
            // here, while the source added below turns such a value into null instead.
            userInfo.value = savedStateHandle.get<Any>(STATE_KEY) as OnboardingUserInfo
        } else {
            userInfo.value = OnboardingUserInfo()
        }
        // The mediator only forwards changes while userInfo has an active observer, and then it
        // also delivers the current saved value once.
        userInfo.addSource(stateLiveData) { serializableValue ->
            userInfo.value = serializableValue as? OnboardingUserInfo
        }
        viewModelScope.launch {
            // Launched rather than assigned directly, so the units may still be null for a short
            // moment after construction; trackAnswer's !! reads depend on this having run.
            heightUnitMeasure.value = preferencesManager.heightUnit
            weightUnitMeasure.value = preferencesManager.weightUnit
        }
    }
     //endregion
     //region public API

    suspend fun acceptTerms(): Outcome<ServiceError, Unit> {
        // The result is returned unchanged; the analytics below are a side effect only.
        val response = legal.acceptTermsOfService()

     if (response is Outcome.Success) {
        // emit analytics event
        analyticsTracker.apply {
            // Read after the call succeeds, so it reports the version stored by the acceptance.
            val new_tos_version = oracle.currentUser.tosAcceptance.lastAcceptedVersion
            analytics.trackEvent("onboarding_tos_accepted", mapOf("new_tos_version" to new_tos_version))
        }
      }

       if (response is Outcome.Error) {
            // emit analytics event
            analyticsTracker.apply {
                // Errors that are not ServiceError.Server are reported with code 0.
                val legal_error_code = (response.error as? ServiceError.Server)?.errorCode ?: 0
                analytics.trackEvent("onboarding_tos_error_popup", mapOf("legal_error_code" to legal_error_code))
            }
       }
        return response
    }
    //endregion
    fun getCurrentUserInfo(): OnboardingUserInfo? {
        return userInfo.value
    }

    /**
     * Reads every answer back through useCase rather than from userInfo, so the preview reflects
     * what was stored, not what is only on screen.
     */
    suspend fun loadViewState(): PlanPreviewState {
        // extract data
        val currentWeightKg = useCase.loadCurrentWeight()
        val targetWeightKg = useCase.loadTargetWeight()
        val gender = useCase.loadGender()
        val heightCm = useCase.loadHeight()
        val birthDate = useCase.loadBirthdate()
        val activityLevel = useCase.loadActivityLevel()
        val name = useCase.loadName()
        val areas = useCase.loadAreas()
        val motivation = useCase.loadMotivation()

        val userInfo = OnboardingUserInfo(
            name = name,
            birthDate = birthDate,
            height = heightCm,
            weight = currentWeightKg,
            targetWeight = targetWeightKg,
            gender = gender,
            activityLevel = activityLevel,
            areas = areas,
            motivation = motivation
        )
        // weight, converted from kilograms to pounds when needed
        val unit = preferencesManager.weightUnit
        val weight = when (unit) {
          WeightUnit.KG -> currentWeightKg
          // 2.2046 is the kilogram-to-pound factor. The stored weight stays in kilograms; only the
          // displayed value is converted, e.g. 70 kg becomes 154.322 before formatting.
          WeightUnit.LB -> currentWeightKg * 2.2046
        }
        val formattedWeight = weight.formatOneDecimal()

        // target weight
        val targetWeight = when (unit) {
          WeightUnit.KG -> targetWeightKg
          WeightUnit.LB -> 2.2046 * targetWeightKg
        }
        val formattedTargetWeight = targetWeight.formatOneDecimal()

        // weight goal
        val weightGoal = when {
          // Compared in kilograms, so the display unit cannot change the result: current 80 and
          // target 70 give LOSING.
          targetWeightKg > currentWeightKg -> WeightGoal.GAINING
          targetWeightKg < currentWeightKg -> WeightGoal.LOSING
          else -> WeightGoal.MAINTAINING
        }

        // weight difference
        val weightDifference = targetWeightKg - currentWeightKg

        // energy expenditure calculation
        val genderConst = if (gender == Gender.MALE) 5 else -161
           // Weight in kg, height in cm, age in whole years: male, 80 kg, 180 cm, 30 years gives
           // 800 + 1125 − 150 + 5 = 1780.
           val bmr = (10 * currentWeightKg) + (6.25 * heightCm) - (5 * yearsSince(birthDate)) + genderConst
          val maxCalorieDeficit = 1000.0

          val energyDeficit = when {
              // The cut when losing is the activity surplus over BMR, capped at 1000; with a
              // multiplier of 1.5 and a BMR of 1780 the surplus is 890, so the cut is −890.
              currentWeightKg > targetWeightKg -> -min(maxCalorieDeficit, activityLevel.getMultiplier() * bmr - bmr)
              // When gaining, the fixed 1000 is added as a surplus, not subtracted.
              currentWeightKg < targetWeightKg -> maxCalorieDeficit
              else -> 0.0
          }
              // Continuing the example: −890 + 1780 × 1.5 = 1780, so when the surplus is under the
              // cap, a losing plan lands exactly on the BMR.
              val dailyCalories = energyDeficit + bmr * activityLevel.getMultiplier()

          return PlanPreviewState(
            userInfo = userInfo,
            convertedWeight = formattedWeight,
            weightUnitMeasure = unit,
            convertedTargetWeight = formattedTargetWeight,
            weightTrend = weightGoal,
            weightDifference = weightDifference,
            dailyCalories = dailyCalories
          )
    }

    fun trackAnswer(fragment: OnboardingFragment) {
        // The next page is shown before the null check below, so it moves on even when no user
        // info exists and nothing is tracked.
        showNextPageEvent.value = Event(true)

        // get user info
        val userInfo = getCurrentUserInfo() ?: return

          // Used as a statement, so a fragment type not listed here tracks nothing.
          when (fragment){
              is GenderFragment -> {
                  val gender = userInfo.gender?.apiValue
                  analyticsTracker.analytics.trackEvent("onboarding_gender_selection_answered", mapOf("gender" to gender))
              }
              is AreasFragment -> {
                  val components = userInfo.areas.map { it.label }
                  analyticsTracker.analytics.trackEvent("onboarding_body_parts_answered", mapOf("onboarding_body_parts" to components))
              }
              is MotivationFragment -> {
                  val values = listOfNotNull(userInfo.motivation?.label)
                  analyticsTracker.analytics.trackEvent("onboarding_motivation_answered", mapOf("onboarding_motivation" to values))
              }
              is NameFragment -> {
                  val name = userInfo.name
                  analyticsTracker.analytics.trackEvent("onboarding_name_answered", mapOf("name" to name))
              }
              is AgeFragment -> {
                  // Null when no birth date has been stored yet.
                  val age = userInfo.birthDate?.let {
                      yearsSince(it)
                  }
                  analyticsTracker.analytics.trackEvent("onboarding_age_answered", mapOf("age" to age))
              }
              is HeightFragment -> {
                  val height = userInfo.height
                  // Throws if the unit coroutine in init has not set a value yet.
                  val unit = heightUnitMeasure.value!!
                  analyticsTracker.analytics.trackEvent("onboarding_height_answered", mapOf("height_cm" to height, "height_unit" to unit.id))
              }
              is CurrentWeightFragment -> {
                  val weight = userInfo.weight
                  val unit = weightUnitMeasure.value!!
                  // The weight is the stored kilogram value; the unit is sent alongside it only to
                  // show what the user saw.
                  analyticsTracker.analytics.trackEvent("onboarding_current_weight_answered", mapOf("weight_kg" to weight, "weight_unit" to unit.id))
              }
              is TargetWeightFragment -> {
                  val weight = userInfo.targetWeight
                  val unit = weightUnitMeasure.value!!
                  analyticsTracker.analytics.trackEvent("onboarding_goal_weight_answered", mapOf("weight_kg" to weight, "weight_unit" to unit.id))
              }
              is ActivityLevelFragment -> {
                  val level = userInfo.activityLevel?.level
                  analyticsTracker.analytics.trackEvent("onboarding_activity_level_answered", mapOf("onboarding_activity_level" to level))
              }
              }
    }

    fun saveWeightUnit(um: WeightUnit) {
        preferencesManager.weightUnit = um
        // postValue delivers on the main thread later, so this may be called off the main thread,
        // but observers see the change asynchronously; the preference itself is written at once.
        weightUnitMeasure.postValue(um)
    }

fun updateNotificationLocalTime(localTime: LocalTime) {
        viewModelScope.launch {
            val source = AnalyticsTracker.Origin.ONBOARDING
            // Runs in one coroutine, so notifications are enabled before the time is saved, and
            // both changes are tagged with the ONBOARDING origin.
            notificationSettingsUseCase.updateNotificationsEnabled(true, source)
            notificationSettingsUseCase.updateNotificationLocalTime(localTime, source)
        }
    }

    val showNextPageEvent = MutableLiveData<Event<Boolean>>()

    val getStartedEvent = MutableLiveData<Event<Boolean>>()

    val restartEvent = MutableLiveData<Event<Boolean>>()

    /** The privacy banner during onboarding: the questionnaire comes next (or the main screen). */
    val onboardingOpenProfile = MutableLiveData<Event<Boolean>>()

    val onboardingShowPremium = MutableLiveData<Event<Boolean>>()

    /** The banner closed with the user's choice. */
    fun onPrivacyPreferencesClosed() {
        onboardingOpenProfile.value = Event(true)
    }

    /** The privacy settings opened from the banner saved the user's choice. */
    fun onPrivacySettingsCompleted() = onPrivacyPreferencesClosed()

    /** The plan preview's confirmation: the done screen comes next. */
    val dismissEvent = MutableLiveData<Event<Unit>>()

    /** The welcome screen's get-started: accepts the terms, then the questionnaire starts. */
    suspend fun getStarted() {
        // Uses setValue after suspending, so it must run on a main-thread coroutine. A failed
        // acceptance only posts termsErrorEvent; its analytics were already sent by acceptTerms.
        if (acceptTerms() is Outcome.Success) getStartedEvent.value = Event(true) else termsErrorEvent.value = Event(true)
    }

    fun storeGender(gender: Gender) {
        // Fire-and-forget: it returns before the answer is stored, and the work is cancelled if
        // the ViewModel is cleared.
        viewModelScope.launch { StoreGenderViewModelCoroutine(this@OnboardingViewModel, gender).invoke() }
    }

    fun storeAreas(areas: Set<BodyArea>) {
        viewModelScope.launch { StoreAreasViewModelCoroutine(this@OnboardingViewModel, areas).invoke() }
    }

    fun storeMotivation(motivation: Motivation) {
        viewModelScope.launch { StoreMotivationViewModelCoroutine(this@OnboardingViewModel, motivation).invoke() }
    }

    fun storeName(name: String) {
        viewModelScope.launch { StoreNameViewModelCoroutine(this@OnboardingViewModel, name).invoke() }
    }

    /**
     * Suspends, unlike the launched store methods, so the caller can wait for the age to be stored
     * before moving on.
     */
    suspend fun storeAge(age: Int) = StoreAgeViewModelCoroutine(this, age).invoke()

    fun storeHeight(height: Double) {
        viewModelScope.launch { StoreHeightViewModelCoroutine(this@OnboardingViewModel, height).invoke() }
    }

    fun storeCurrentWeight(weight: Double) {
        viewModelScope.launch { StoreCurrentWeightViewModelCoroutine(this@OnboardingViewModel, weight).invoke() }
    }

    suspend fun saveTargetWeight(weight: Double) = SaveTargetWeightJob(this, weight).execute()

    suspend fun storeActivityLevel(level: ActivityLevel, days: Set<DayOfWeek>) = StoreActivityLevelJob(this, level, days).execute()

    /**
     * Set arithmetic: {MON} + WED gives {MON, WED}, and adding a day already present changes
     * nothing.
     */
    fun selectWorkoutDay(day: DayOfWeek) = updateWorkoutDays(selectedDays.value.orEmpty() + day)

    /**
     * Removing a day that is not selected leaves the set unchanged, but updateWorkoutDays still
     * runs its job.
     */
    fun deselectWorkoutDay(day: DayOfWeek) = updateWorkoutDays(selectedDays.value.orEmpty() - day)

    private fun updateWorkoutDays(days: Set<DayOfWeek>) {
        // Set before the job starts, so the screen shows the new selection at once; each call
        // launches its own SelectWorkoutDayJob.
        selectedDays.value = days
        viewModelScope.launch { SelectWorkoutDayJob(this@OnboardingViewModel, days).execute() }
    }

    fun skipSmartReminders() {
        viewModelScope.launch { SkipSmartRemindersJob(this@OnboardingViewModel).execute() }
    }

    fun setHeightUnit(unit: HeightUnit) {
        preferencesManager.heightUnit = unit
        // Unlike saveWeightUnit, this uses setValue, so it must be called on the main thread, and
        // observers see the new unit at once.
        heightUnitMeasure.value = unit
    }

    /** Saves the answers as the user's info, marks onboarding completed and leaves it. */
    suspend fun completeOnboarding() = OnboardingCompleteJob(this).execute()

    companion object {
        // The one key under which init restores the answers and stateLiveData reads and writes
        // them.
        private const val STATE_KEY = "STATE_KEY"
    }
}
