package app.ui.setup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.aaid.Ramen
import app.core.AnalyticsTracker
import app.legal.domain.ConsentProvider
import app.legal.domain.LegalDocument
import app.onboarding.OnboardingStatus
import app.onboarding.OnboardingStatusStore
import app.result.whenFailure
import app.result.whenSuccess
import app.setup.Setup
import app.setup.repository.SetupRepository
import com.dormevan.base.livedata.Event
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class SetupViewModel(
    private val repo: SetupRepository,
    private val ramen: Ramen,
    private val legalUpdatesUseCase: ConsentProvider,
    val metrics: AnalyticsTracker
) : ViewModel(), KoinComponent {

    enum class Destination { ONBOARDING, MAIN, FORCE_UPDATE, LEGAL }

    private var setupJob: Job? = null

    private val errorReporter = AppSetupErrorReporter(this, AtomicBoolean(false))

    private val repoLazy: Lazy<Setup> = inject()

    private val setupStateLazy: Lazy<OnboardingStatusStore> = inject()

    private val setupState by setupStateLazy

    private val setup by repoLazy

    /**
     * Destination to route the user to once the app setup is complete
     */
    val destinationEvent = MutableLiveData<Event<Destination>>()

    /**
     * True if the setup is in an error state
     */
    val setupDone = MutableLiveData<Boolean>()

    private val onboardingStatus
        get() = setupState.state.value

    /**
     * Starts the setup once per view model, so a recreated screen does not start it again.
     */
    fun start() {
        if (setupJob == null) retry()
    }

    /**
     * Runs the setup again, in place of the one before.
     */
    fun retry() {
        setupJob?.cancel()
        setupJob = viewModelScope.launch { initializeApp(errorReporter) }
    }

    private suspend fun CoroutineScope.initializeApp(errorReporter: () -> Unit) {
        launch {
            // Loaded and Loading clear the error flag, while TemporaryError and Error set it, so
            // setupDone tracks the latest Ramen state.
            ramen.setupStatus.collect { state ->
                when (state) {
                    is Ramen.SetupState.Loaded, is Ramen.SetupState.Loading -> setupDone.value = false
                    is Ramen.SetupState.TemporaryError, is Ramen.SetupState.Error -> setupDone.value =
                        true
                }
            }
        }
        // Routing runs only when setup succeeds; on failure no destination is posted and the
        // screen is left in the error state.
        ramen.setup().whenSuccess {
            val result = it.result
            val lang: Boolean
            // isComplete and the later Setup reads and writes run on the io dispatcher, while
            // LiveData is still set from the calling context.
            withContext(setup.dispatcherProvider.io()) {
                lang = setup.isComplete()
            }

            val isSameLang = lang && withContext(setup.dispatcherProvider.io()) {
                setup.hasLocaleChanged()
            }

            // Meal plans are repopulated when setup was never completed, or when it was and
            // hasLocaleChanged returns true.
            if (!lang || isSameLang) {
                this@SetupViewModel.repo.populateDb()
                withContext(setup.dispatcherProvider.io()) {
                    setup.setCompleted(true)
                }

            }

            // Pending legal documents are checked only after onboarding is completed, so new users
            // always go to onboarding or force update first.
            val hasLegalUpdates = if (onboardingStatus == OnboardingStatus.COMPLETED) {
                legalUpdatesUseCase.getConsents().first() != LegalDocument.None
            } else {
                false
            }

            // A legal update takes priority over every other destination, including FORCE_UPDATE.
            destinationEvent.value = if (hasLegalUpdates) {
                Event(Destination.LEGAL)
            } else {
                val destination = when (result) {
                    Ramen.SetupResult.UPDATE_REQUIRED -> Destination.FORCE_UPDATE
                    else -> if (onboardingStatus == OnboardingStatus.COMPLETED) {
                        Destination.MAIN
                    } else {
                        Destination.ONBOARDING
                    }
                }
                Event(destination)
            }
        }.whenFailure { failure ->
            errorReporter()
            setupDone.value = true
        }
    }
}
