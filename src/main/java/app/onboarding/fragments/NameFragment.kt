/*
 * Shows the onboarding page where the user types their name. Every text change is copied into the
 * user info and stored in the view model. The bound user info is written back into the field with
 * the cursor at the end. Next is enabled only for a non-blank name, and the keyboard's Next action
 * clicks that same button.
 */
package app.onboarding.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.onboarding.OnboardingUserInfo
import app.extensions.hideKeyboard
import com.dormevan.thirtydayfitness.R

class NameFragment : OnboardingFragment(R.layout.onboarding_name_fragment) {
  companion object {
    @JvmField
    val UNSET_INDEX = 0
  }
  override val nextButton
    get() = view!!.findViewById<TextView>(R.id.name_Next)

  override fun onPause() {
    super.onPause()
    // Hides the soft keyboard when the page loses focus, for example on swiping to another page.
    view!!.findViewById<EditText>(R.id.nameField).hideKeyboard()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val nameField = view.findViewById<EditText>(R.id.nameField)

    nameField.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {

      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      // This also fires for text set by bindUserInfo. That helper calls setText only when the text
      // differs, so the round trip stops once the field and the stored name match.
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val name = s?.toString()
        getUserInfo()?.let { updateUserInfo(it.copy(name = name)) }
        name?.let { viewModel.storeName(it) }
      }

    })

    // Only the keyboard's Next action is consumed, by clicking the Next button. Returning false
    // lets every other action get its default handling.
    nameField.setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_NEXT) {
        view.findViewById<TextView>(R.id.name_Next).callOnClick()
        return@setOnEditorActionListener true
      }
      return@setOnEditorActionListener false
    }
  }

  override fun bindUserInfo(userInfo: OnboardingUserInfo) {
    val name = userInfo.name
    view!!.findViewById<EditText>(R.id.nameField).setTextPreservingCursor(name ?: "")
    // A name of only spaces keeps Next disabled.
    nextButton.isEnabled = name != null && name.isNotBlank()
  }

  override fun allowsSkip(): Boolean {
    return false
  }

}
