/*
 * Waits half a second, then makes the field focusable in touch mode, focuses it and asks for the
 * soft keyboard.
 */
package app.dialog.listeners

import android.view.inputmethod.InputMethodManager
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.delay

suspend fun showSoftInput(element: TextInputEditText, mInputMethodManager: InputMethodManager?) {
    delay(500)
    element.apply {
        isFocusableInTouchMode = true
        requestFocus()
        // A null manager only skips the keyboard request; focus is still taken.
        mInputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}
