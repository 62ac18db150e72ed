/*
 * Holds the profile being edited, seeded from a saved-state entry when one exists and otherwise
 * from user info read once at construction. Every value edit writes an OnboardingUserInfo to the
 * SavedStateHandle under STATE_KEY. While observed, the mediator republishes that entry, re-runs
 * the range checks and sets isValid. Height and weight are always kept in centimetres and
 * kilograms, and the preferred units only apply when converting input and output. onSave launches
 * the save on the main-thread scope only when isValid is true.
 */
package app.profile.edit

import app.yearsSince
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.core.AnalyticsTracker
import app.data.settings.UserUseCase
import app.data.user.UnitPreferences
import app.onboarding.OnboardingUserInfo
import app.units.model.HeightUnit
import app.units.model.WeightUnit
import app.workout.entity.Gender
import app.workout.entity.UserInfoEntity
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.onboarding.Motivation
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.koin.core.KoinComponent
import java.io.Serializable

class UserEditProfileViewModel(
    internal val handle: SavedStateHandle,
    internal val userUseCase: UserUseCase,
    internal val preferencesManager: UnitPreferences,
    internal val metrics: AnalyticsTracker
) : ViewModel(), KoinComponent {

    // coroutine infrastructure
    private val job = Job()
    /**
     * Runs on the main dispatcher under job, so cancelling job in onCleared stops a save that is
     * still pending.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    // the liveData for the save button validity state
    internal val isValid = MutableLiveData(false)

    // internal variables used for validating values
    internal val ageError = MutableLiveData(ValueBound.NONE)
    internal val weightError = MutableLiveData(false)
    internal val heightError = MutableLiveData(false)
    internal val nameError = MutableLiveData(false)

    // source of truth for user info
    private val userInfo: UserInfoEntity = runBlocking { userUseCase.observeUserInfo().first() }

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

    init {
        if (handle.get<Any?>(STATE_KEY) != null) {
            // Restores an edit in progress, such as after process recreation.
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

        // Runs for each value written to STATE_KEY while userInfoSource has an active observer, so
        // every edit is revalidated.
        userInfoSource.addSource(stateLiveData) {
            // A value that is not an OnboardingUserInfo becomes null here, and the getters below
            // then fall back to userInfo.
            userInfoSource.value=it as? OnboardingUserInfo


            /* ADD RULES FOR DATA CONTROL HERE - START */
            val currWeight = weightKg
            val currHeight = heightCm
            val currBirthday = birthDate
            val currName = name

            // A name of 1 to 30 characters passes. Null, empty or 31 characters raises the flag.
            nameError.value = currName.isNullOrEmpty() || currName.length > 30
            // yearsSince must fall between 13 and 120. For example, 12 gives MIN and 121 gives
            // MAX.
            ageError.value =
                    if (currBirthday.yearsSince() > 120) ValueBound.MAX
                    else if (currBirthday.yearsSince() < 13) ValueBound.MIN
                    else ValueBound.NONE
            // The bounds are inclusive and in kilograms: 20 and 350 pass, while 19.9 fails.
            weightError.value = currWeight > 350 || currWeight < 20
            // The bounds are in centimetres and inclusive. For example, 5 ft is stored as 152.4
            // and passes, while 3 ft becomes 91.44 and fails.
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

        // Publishes the stored unit preferences once at creation. After that, these change only
        // through the unit selection methods.
        heightUnit.value = preferencesManager.heightUnit
        weightUnit.value = preferencesManager.weightUnit
    }

    val heightCm get() =
        userInfoSource.value?.height ?: userInfo.height

    /**
     * Returns heightCm in the preferred unit. For example, 182.88 cm in FT gives 6.0.
     */
    fun convertedHeight(): Double? =
        when (preferencesManager.heightUnit) {
            HeightUnit.CM -> heightCm
            HeightUnit.FT -> heightCm / 30.48
        }

    val weightKg get() =
        userInfoSource.value?.weight  ?: userInfo.weight

    /**
     * With LB, 70 kg gives 70 × 2.2046 = 154.322.
     */
    fun convertedWeight(): Double? =
        when (preferencesManager.weightUnit) {
            WeightUnit.KG -> weightKg
            WeightUnit.LB -> weightKg * 2.2046
        }

    val birthDate get() =
        userInfoSource.value?.birthDate ?: userInfo.birthDate

    val gender get() =
        userInfoSource.value?.genderBackup ?: userInfo.gender

    val goal get() =
        userInfoSource.value?.motivation ?: userInfo.motivation

    val name get() =
        userInfoSource.value?.name ?: userInfo.name

    // changing the gender clears the gender-dependent choices
    fun onGenderSelected(gender: Gender) {
        // Changes the current object in place, then writes it back so the mediator revalidates.
        // Nothing happens when no value is set.
        userInfoSource.value?.let {
            it.genderBackup = gender
            it.gender = gender
            it.areas = emptySet()
            handle.set(STATE_KEY, it)
        }
    }

    /**
     * Any gender other than MALE switches to MALE.
     */
    fun toggleGender() = onGenderSelected(if (gender == Gender.MALE) Gender.FEMALE else Gender.MALE)

    fun updateName(name: String) = edit { it.copy(name = name) }

    fun updateBirthDate(date: Date) = edit { it.copy(birthDate = date) }

    fun selectMotivation(motivation: Motivation) = edit { it.copy(motivation = motivation) }

    /**
     * The value is read in the current preferred unit and converted to kilograms before it is
     * stored. updateHeight does the same with centimetres.
     */
    fun updateWeight(kg: Double) = WeightChangedCoroutine(this, kg).invoke()

    fun updateHeight(cm: Double) = HeightChangedCoroutine(this, cm).invoke()

    fun toggleWeightUnit() = ToggleWeightUnitCoroutine(this).invoke()

    fun selectWeightUnit(unit: WeightUnit) = WeightUnitSelectedCoroutine(this, unit).invoke()

    fun toggleHeightUnit() = ToggleHeightUnitCoroutine(this).invoke()

    fun selectHeightUnit(unit: HeightUnit) = HeightUnitSelectedCoroutine(this, unit).invoke()

    /** Saves the edited profile when every value is valid and one has changed. */
    fun onSave() {
        if (isValid.value != true) return
        // Passes the getter values in cm and kg, so any field never edited comes from userInfo.
        scope.launch { SaveProfileCoroutine(this@UserEditProfileViewModel, gender, name, birthDate, heightCm, weightKg, goal)() }
    }

    // Writes an edited copy to the handle, which runs the validation; skipped when no value is set.
    private fun edit(change: (OnboardingUserInfo) -> OnboardingUserInfo) {
        userInfoSource.value?.let { handle.set(STATE_KEY, change(it)) }
    }

    override fun onCleared() {
        // Cancelling job cancels scope, so an unfinished save launched by onSave stops and never
        // sets saveEvent.
        job.cancel()
    }

    companion object {
        internal const val STATE_KEY = "STATE_KEY"
    }
}
