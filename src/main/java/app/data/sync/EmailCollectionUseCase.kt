package app.data.sync

import app.analytics.Oracle
import app.di.appSettingsFlow
import com.dormevan.thirtydayfitness.config.EmailCollection
import kotlinx.coroutines.withContext

/**
 * Answers at most once per install: the first call marks the screen shown whatever the outcome, so
 * every later call returns false.
 */
class EmailCollectionUseCase(
    private val oracle: Oracle,
    private val repository: EmailCollectionStore,
) {
    suspend fun shouldShowEmailCollection(): Boolean {
        // 1. If the screen has already been shown (once) ever, we return false.
        val wasAlreadyShown = withContext(repository.dispatcherProvider.dispatcher()) {
            IsEmailCollectionShownQuery(repository).invoke()
        }

        if (wasAlreadyShown) {
            return false
        }

        // 2. The email collection screen has not been shown yet. Understand if we
        //    should show it or not according to the app settings.
        val shouldShow = oracle.appSettingsFlow()
            .value
            .emailCollection == EmailCollection.AFTER_ONBOARDING

        // 3. Maybe we should show it, maybe not, but we mark it anyway as "shown".
        withContext(repository.dispatcherProvider.dispatcher()) {
            // Marked even when the result is false, so a later settings change cannot bring the
            // screen back.
            MarkEmailCollectionShown(repository).invoke()
        }

        return shouldShow
    }
}
