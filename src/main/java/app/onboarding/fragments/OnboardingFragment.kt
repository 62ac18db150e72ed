/*
 * Base class for each onboarding page. All pages share one view model scoped to the host activity
 * through Koin's stateSharedViewModel. Subclasses supply the Next button, the binding of user info
 * and the skip flag. The base class starts Next disabled, feeds every userInfo emission to
 * bindUserInfo and reports the answer when an enabled Next is clicked.
 */
package app.onboarding.fragments

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.onboarding.OnboardingViewModel
import app.onboarding.OnboardingUserInfo
import app.extensions.setStatusBarColor2
import org.koin.androidx.viewmodel.ext.android.stateSharedViewModel

abstract class OnboardingFragment(layoutId: Int) : Fragment(layoutId) {
  /**
   * Shared with the activity, so every page reads and writes the same user info.
   */
  internal val viewModel: OnboardingViewModel by stateSharedViewModel()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    (activity as? AppCompatActivity)?.setStatusBarColor2(resources.getColor(android.R.color.transparent))
    // Set before observing so the page starts disabled until bindUserInfo decides otherwise.
    nextButton.isEnabled = false // initialize button as disabled
    viewModel.userInfo.observe(viewLifecycleOwner) { userInfo ->
      bindUserInfo(userInfo)
    }

    nextButton.setOnClickListener {
      // callOnClick, as used by NameFragment's keyboard action, runs this listener even on a
      // disabled view. This check keeps such calls from reporting an answer.
      if (nextButton.isEnabled) {
        viewModel.trackAnswer(this)
      }
    }
  }

  override fun onPause() {
    super.onPause()
    // Both the Motivation and Name pages return false here, so pausing them clears the loading
    // flag.
    viewModel.isLoading.value = allowsSkip()
  }

  abstract val nextButton: View

  abstract fun bindUserInfo(userInfo: OnboardingUserInfo)

  fun EditText.setTextPreservingCursor(text: String) {
    if (this.text.toString() != text) {
      setText(text)
    }
    val textLength = length()
    // length() is never negative, so this always places the cursor after the last
    // character, including when the text was left unchanged.
    setSelection(if (textLength < 0) 0 else textLength)
  }

  fun updateUserInfo(userInfo: OnboardingUserInfo) {
    // Writes the whole user info under one fixed key of the view model's saved state.
    viewModel.savedStateHandle.set("STATE_KEY", userInfo)
  }

  fun getUserInfo(): OnboardingUserInfo? = viewModel.getCurrentUserInfo()

  abstract fun allowsSkip(): Boolean
}
