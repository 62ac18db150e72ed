/*
 * Keeps the exercise list for the screens that share this ViewModel. Each time the home page is
 * entered, it also decides whether to open the paywall screen, based on the app's monetisation
 * setting. Both jobs run in viewModelScope, so they are cancelled when the ViewModel is cleared.
 */
package app.main.navigation

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.Oracle
import app.billing.Subscriptions
import app.core.AnalyticsTracker
import app.paywall.unlock.UnlockCondition
import app.workout.WorkoutUseCase
import app.workout2.ExerciseWithRelations
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.config.MonetisationType
import com.dormevan.thirtydayfitness.config.TDFSettings
import com.dormevan.thirtydayfitness.ui.paywall.PayWallActivity
import kotlinx.coroutines.launch
import logic.paywall.PaywallUseCase
import org.koin.core.KoinComponent

class SharedViewModel(
    private val context: Context,
    private val workoutUseCase: WorkoutUseCase,
    private val settings: Oracle,
    private val purchaseManager: Subscriptions,
    private val paywallUseCase: PaywallUseCase,
    val metrics: AnalyticsTracker
) : ViewModel(), KoinComponent {

    /**
     * Holds null until the first load finishes. The exercises are loaded without muscle-group or
     * equipment details.
     */
    val workouts: MutableLiveData<List<ExerciseWithRelations>> = MutableLiveData()

    init {
        viewModelScope.launch {
            // Loaded once per ViewModel; observers see nothing until it completes.
            workouts.value = workoutUseCase.workoutRepository.allExercises(showMuscleGroups = false, showEquipment = false)
        }
    }

    val paywallEvent = MutableLiveData<Event<Unit>>()
    val navigateEvent = MutableLiveData<Event<Unit>>()

    fun onEnteringHomePage() {
        viewModelScope.launch {
            showPaywallIfNeeded()
        }
    }

    /**
     * A hard paywall opens on every home-page entry. A soft paywall opens only while
     * paywallUseCase reports the standard paywall as not shown, and its opening is logged before
     * the screen starts. Any other monetisation type opens nothing.
     */
    private suspend fun showPaywallIfNeeded() {
        // The setting is read on each call, so a changed value applies at the next home-page
        // entry.
        val monetisationType = settings.appSettings(TDFSettings::class).value.monetisationType
        val unlockCondition = UnlockCondition.AFTER_ONBOARDING
        when (monetisationType) {
            // The billing connection state is read when the screen is launched and passed in with
            // the AFTER_ONBOARDING unlock condition.
            MonetisationType.HARD_PAYWALL -> PayWallActivity.start(
                context,
                purchaseManager.isConnected(), unlockCondition, false
            )

            MonetisationType.SOFT_PAYWALL ->
                if (!paywallUseCase.isStandardPaywallShown()) {
                    paywallUseCase.logStandardPaywallOpened()
                    PayWallActivity.start(
                        context,
                        purchaseManager.isConnected(),
                        unlockCondition,
                        false
                    )
                }

            else -> Unit
        }
    }
}
