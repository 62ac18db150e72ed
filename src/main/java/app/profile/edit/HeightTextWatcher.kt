/*
 * Sends the height field's text to the view model on each change, parsing it as a number; the
 * before and after callbacks are unused.
 */
package app.profile.edit

import android.text.Editable
import android.text.TextWatcher
import com.dormevan.thirtydayfitness.ui.profile.UserEditProfileFragment

internal class HeightTextWatcher(val fragment: UserEditProfileFragment) :
    TextWatcher {

    override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) {
        // NO-OP
    }

    override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
        // Empty or non-numeric text such as "" or "1,7" yields null and is stored as 0.0, while
        // "17." parses to 17.0.
        val value = cs?.toString()?.toDoubleOrNull()
        fragment.viewModel.updateHeight(
            cm = value ?: 0.0
        )
    }

    override fun afterTextChanged(s: Editable?) {
        // NO-OP
    }
}
