/*
 * Tracks the validation state of the onboarding email field. Each edit resets the state to EMPTY
 * or DEFAULT. A confirm tap either sets INVALID at once or launches a save that ends in VALID.
 */
package app.onboarding.state

import android.content.Context
import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.Oracle
import app.core.AnalyticsTracker
import app.data.settings.UserUseCase
import app.legal.repository.Legal
import kotlinx.coroutines.launch

internal class EmailCollectionViewModel(
    val context: Context,
    val oracle: Oracle,
    val legal: Legal,
    val userUseCase: UserUseCase,
    val metrics: AnalyticsTracker
) : ViewModel() {
    val state = MutableLiveData<ValidationState>(ValidationState.EMPTY)

    fun onEmailChanged(email: String) {
        // Any non-empty text, even a malformed address, becomes DEFAULT; the format is checked
        // only on confirm.
        state.value = if (email.isEmpty()) ValidationState.EMPTY else ValidationState.DEFAULT
    }

    /** An address that is not one is refused; a valid one is saved on the user's info. */
    fun onConfirmTap(email: String) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            state.value = ValidationState.INVALID
            return
        }
        // The save runs in viewModelScope, so it is cancelled with the view model, and VALID is
        // set only after the update returns.
        viewModelScope.launch { ConfirmTapCoroutine(this@EmailCollectionViewModel, email) }
    }

}
