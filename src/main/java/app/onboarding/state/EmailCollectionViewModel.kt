package app.onboarding.state

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.Oracle
import app.core.AnalyticsTracker
import app.data.settings.UserUseCase
import app.legal.repository.Legal

class EmailCollectionViewModel(
    val context: Context,
    val oracle: Oracle,
    val legal: Legal,
    val userUseCase: UserUseCase,
    val metrics: AnalyticsTracker
) : ViewModel() {
    /**
     * Starts as EMPTY, so nothing is shown as valid or invalid before the user has typed.
     */
    val state = MutableLiveData<ValidationState>(ValidationState.EMPTY)

}
