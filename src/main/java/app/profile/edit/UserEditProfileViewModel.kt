package app.profile.edit

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.core.AnalyticsTracker
import app.data.settings.UserUseCase
import app.data.user.UnitPreferences
import app.di.yearsSince
import app.onboarding.OnboardingUserInfo
import app.units.model.HeightUnit
import app.units.model.WeightUnit
import app.workout.entity.Gender
import app.workout.entity.UserInfoEntity
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.koin.core.KoinComponent
import java.io.Serializable

/**
 * Holds the profile being edited in the SavedStateHandle under STATE_KEY; every edit goes through
 * the handle so the mediator re-validates it.
 */
class UserEditProfileViewModel(
    internal val handle: SavedStateHandle,
    internal val userUseCase: UserUseCase,
    internal val preferencesManager: UnitPreferences,
    private val metrics: AnalyticsTracker
) : ViewModel(), KoinComponent {

    // coroutine infrastructure
    private val job = Job()
    /**
     * Main dispatcher so LiveData values can be set directly; the job is cancelled in onCleared.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    // the liveData for the save button validity state
    internal val isValid = MutableLiveData(false)

    // internal variables used for validating values
    private val ageError = MutableLiveData(ValueBound.NONE)
    private val weightError = MutableLiveData(false)
    private val heightError = MutableLiveData(false)
    private val nameError = MutableLiveData(false)

    // source of truth for user info
    private val userInfo: UserInfoEntity = runBlocking { userUseCase.repository.getUserInfo() }

    // merge the different data sources into one live data
    internal val userInfoSource = MediatorLiveData<OnboardingUserInfo>()

    // live data to set the preferred unit for height
    internal val heightUnit = MutableLiveData<HeightUnit>()

    // live data to set the preferred unit for weight
    internal val weightUnit = MutableLiveData<WeightUnit>()

    // live data for the save event
    internal val saveEvent = MutableLiveData<Event<Boolean>>()

    // live data from the savedStateHandle for state
    private val stateLiveData = handle.getLiveData<Serializable>(STATE_KEY)

    /**
     * Restored state wins over the stored entity, so an edit in progress survives process
     * recreation.
     */
    init {
        if (handle.get<Any?>(STATE_KEY) != null) {
            userInfoSource.value = handle.get<Any?>(STATE_KEY) as OnboardingUserInfo
        } else {
            userInfoSource.value = OnboardingUserInfo(
                    name = userInfo.name,

                    birthDate = userInfo.birthDate,
                    height = userInfo.height,
                    weight = userInfo.weight,
                    gender = userInfo.gender,

                    motivation = userInfo.motivation
            )
        }

        // Runs on every write to STATE_KEY, so all edits must set the handle rather than
        // userInfoSource directly or validation is skipped.
        userInfoSource.addSource(stateLiveData) {
            userInfoSource.value=it as? OnboardingUserInfo


            /* ADD RULES FOR DATA CONTROL HERE - START */
            val currWeight = getWeightKg()
            // Each getter falls back to the stored entity when the edited value is null.
            val currHeight = getHeightCm()
            val currBirthday = getBirthDate()
            val currGender = getGender()
            val currName = getName()

            // Name must be 1 to 30 characters.
            nameError.value = currName.isNullOrEmpty() || currName.length > 30
            // Age must be 13 to 120 years; MAX and MIN tell which bound was crossed.
            ageError.value =
                    if (currBirthday.yearsSince() > 120) ValueBound.MAX
                    else if (currBirthday.yearsSince() < 13) ValueBound.MIN
                    else ValueBound.NONE
            // Bounds are in kg and cm whatever unit is shown, e.g. 350 kg is about 771.6 lb.
            weightError.value = currWeight > 350 || currWeight < 20
            heightError.value = currHeight > 272 || currHeight < 100
            /* ADD RULES FOR DATA CONTROL HERE - END */

            // the save button is enabled when no error flag is up and something was changed
            isValid.value = (nameError.value != true && ageError.value == ValueBound.NONE && weightError.value != true && heightError.value != true)
                    && (userInfoSource.value?.birthDate != userInfo.birthDate
                                || userInfoSource.value?.genderBackup != userInfo.gender
                                || userInfoSource.value?.name != userInfo.name
                                || userInfoSource.value?.weight != userInfo.weight
                                || userInfoSource.value?.height != userInfo.height
                                || userInfoSource.value?.motivation != userInfo.motivation)
        }

        // Read after the mediator is wired, from the same preferences the converters use.
        heightUnit.value = preferencesManager.getHeightUnit()
        weightUnit.value = preferencesManager.getWeightUnit()
    }

    fun getHeightCm() =
        userInfoSource.value?.height ?: userInfo.height

    /**
     * Feet divides cm by 30.48, e.g. 182.88 cm gives 6.0.
     */
    fun convertedHeight(): Double? =
        when (runBlocking { preferencesManager.getHeightUnit() }) {
            HeightUnit.Cm -> getHeightCm()
            HeightUnit.Feet -> getHeightCm() / 30.48
        }

    fun getWeightKg() =
        userInfoSource.value?.weight  ?: userInfo.weight

    /**
     * Pounds multiplies kg by 2.2046, e.g. 80 kg gives about 176.4.
     */
    fun convertedWeight(): Double? =
        when (runBlocking { preferencesManager.getWeightUnit() }) {
            WeightUnit.Kg -> getWeightKg()
            WeightUnit.Pounds -> getWeightKg() * 2.2046
        }

    fun getBirthDate() =
        userInfoSource.value?.birthDate ?: userInfo.birthDate

    fun getGender() =
        userInfoSource.value?.genderBackup ?: userInfo.gender

    fun getGoal() =
        userInfoSource.value?.motivation ?: userInfo.motivation

    fun getName() =
        userInfoSource.value?.name ?: userInfo.name

    // changing the gender clears the gender-dependent choices
    fun onGenderSelected(gender: Gender) {
        // Mutates the current object in place, then writes it back so the mediator re-runs
        // validation; does nothing when no value is set yet.
        userInfoSource.value?.let {
            it.genderBackup = gender
            it.gender = gender
            it.focusAreas = emptyList()
            handle.set(STATE_KEY, it)
        }
    }

    /**
     * Cancels any coroutine started in scope when the ViewModel goes away.
     */
    override fun onCleared() {
        job.cancel()
    }

    companion object {
        internal const val STATE_KEY = "STATE_KEY"
    }
}
