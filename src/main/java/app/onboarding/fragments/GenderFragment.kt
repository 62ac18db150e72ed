package app.onboarding.fragments

import android.os.Bundle
import android.view.View
import app.di.appSettingsFlow
import app.onboarding.OnboardingUserInfo
import app.paywall.PayWallEnums
import app.ui.utils.hideKeyboard
import app.workout.entity.Gender
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.paywall.PayWallActivity
import kotlinx.android.synthetic.main.onboarding_gender_fragment.*

class GenderFragment : OnboardingFragment(R.layout.onboarding_gender_fragment) {
  override fun E0() {
    super.E0()
    view?.hideKeyboard()
  }

  override fun getNextButton(): View {
    return gender_Next
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    iAmMale.setOnClickListener {
      saveGender(Gender.MALE)
    }
    iAmFemale.setOnClickListener {
      saveGender(Gender.FEMALE)
    }
  }

  private fun saveGender(gender: Gender) {
    getViewModel().storeGender(gender)
    // The copy is edited instead of the live user info, so the update goes through updateUserInfo.
    userInfo?.let {
      val updatedUserInfo = it.copy()
      updatedUserInfo.genderBackup = gender
      updatedUserInfo.gender = gender
      // Changing the gender clears the selected areas.
      updatedUserInfo.areas = setOf()
      updateUserInfo(updatedUserInfo)
    }
  }

  override fun bindUserInfo(userInfo: OnboardingUserInfo) {
    val gender = userInfo.genderBackup
    iAmFemale.isActivated = gender == Gender.FEMALE
    iAmMale.isActivated = gender == Gender.MALE
    // Next is enabled only once a gender has been picked, since this screen cannot be skipped.
    getNextButton().isEnabled = gender != null
  }

  override fun allowsSkip(): Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Only on first creation, so recreation after a configuration change neither logs the display
    // event again nor opens a second paywall.
    if (savedInstanceState == null) {
      val sharedVM = getViewModel()
      sharedVM.analyticsTracker.onboardingGenderSelectionDisplayed()

      if (appSettingsFlow(sharedVM.oracle).value.instantPaywallEnabled) {
        PayWallActivity.start(
          context = sharedVM.appContext,
          sessionId = sharedVM.monopolyService.userIdentifier(),
          unlockCondition = PayWallEnums.UnlockCondition.INSTANT,
          fromOnboarding = true,
        )
      }
    }
  }
}
