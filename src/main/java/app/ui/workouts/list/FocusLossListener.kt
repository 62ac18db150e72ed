/*
 * Hides the keyboard through the held view whenever the watched view loses focus; the reporting
 * view argument is ignored.
 */
package app.ui.workouts.list

import android.view.View
import app.extensions.hideKeyboard

class FocusLossListener(
    private val view: View,
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            view.hideKeyboard()
        }
    }
}
