/*
 * Pushes the full name text into the view model on every edit; the before and after callbacks are
 * unused.
 */
package app.profile.edit

import android.text.Editable
import android.text.TextWatcher
import com.dormevan.thirtydayfitness.ui.profile.UserEditProfileFragment

internal class NameTextWatcher(val fragment: UserEditProfileFragment) :
    TextWatcher {

    override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) {
        // NO-OP
    }

    override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence is stored as an empty name, and no trimming or validation happens here.
        fragment.viewModel.updateName(cs?.toString() ?: "")
    }

    override fun afterTextChanged(s: Editable?) {
        // NO-OP
    }
}
