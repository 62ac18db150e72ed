/*
 * Lets the user pick a gender by tapping one of two images, and saves it to the view model and to
 * a copy of the user info, which also clears any previously chosen areas. bindUserInfo reflects
 * the stored gender in the images' activated state and enables Next once any gender is set. On
 * first creation it records an analytics event and, when the instant paywall setting is on, opens
 * the paywall.
 */
package app.onboarding.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.di.appSettingsFlow
import app.onboarding.OnboardingUserInfo
import app.extensions.hideKeyboard
import app.extensions.trackEvent
import app.paywall.unlock.UnlockCondition
import app.workout.entity.Gender
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.paywall.PayWallActivity

class GenderFragment : OnboardingFragment(R.layout.onboarding_gender_fragment) {
  private val iAmMale get() = requireView().findViewById<ImageView>(R.id.iAmMale)
  private val iAmFemale get() = requireView().findViewById<ImageView>(R.id.iAmFemale)

  override fun onResume() {
    super.onResume()
    view?.hideKeyboard()
  }

  override val nextButton: View
    get() = requireView().findViewById<TextView>(R.id.gender_Next)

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
    viewModel.storeGender(gender)
    getUserInfo()?.let {
      // The gender fields are set on the copy, not on the object returned by getUserInfo, and the
      // copy is then passed to updateUserInfo.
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
    // Next stays disabled until a gender is stored; either value enables it.
    nextButton.isEnabled = gender != null
  }

  /**
   * This step cannot be skipped.
   */
  override fun allowsSkip(): Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A null bundle means first creation, so the event and the paywall are not repeated when the
    // fragment is recreated from saved state, such as after a rotation.
    if (savedInstanceState == null) {
      val sharedVM = viewModel
      sharedVM.analyticsTracker.analytics.trackEvent("onboarding_gender_selection_displayed")

      // The paywall is started with the app context, marked dismissible, with INSTANT as its
      // unlock source and the connection state of monopolyService as the logged-in flag.
      if (appSettingsFlow(sharedVM.oracle).value.instantPaywallEnabled) {
        PayWallActivity.start(
          context = sharedVM.appContext,
          isLoggedIn = sharedVM.monopolyService.isConnected(),
          source = UnlockCondition.INSTANT,
          isDismissible = true,
        )
      }
    }
  }
}
