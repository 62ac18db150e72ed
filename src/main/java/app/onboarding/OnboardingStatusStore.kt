package app.onboarding

import app.args.ProgressFlag
import app.di.isFlagEnabled
import app.storage.KVStorage
import kotlinx.coroutines.flow.StateFlow

/**
 * The [OnboardingStatusStore] observes and stores the status of the onboarding
 * through the [KVStorage] interface.
 */
class OnboardingStatusStore(private val storage: KVStorage) {
    companion object {
        private val STATUS_KEY = KVStorage.Key<OnboardingStatus>(
            "OnboardingStatus"
        )
    }

    /**
     * Runs once per construction: an enabled legacy flag forces the stored status to COMPLETED
     * before state is read, so older completed users skip onboarding.
     */
    init {
        // onboarding completed migration
        if (isFlagEnabled(ProgressFlag.OnboardingCompleted())) {
            markCompleted()
        }
    }

    /**
     * Returns the [StateFlow] related to the current on-boarding status.
     */
    val state = storage.observe(STATUS_KEY, OnboardingStatus.NOT_STARTED)

    /**
     * Marks the user on-boarding as completed.
     */
    fun markCompleted() = setStatus(OnboardingStatus.COMPLETED)

    /**
     * Stores the user on-boarding status.
     */
    fun setStatus(status: OnboardingStatus) {
        storage.putValue(STATUS_KEY, status)
    }
}
