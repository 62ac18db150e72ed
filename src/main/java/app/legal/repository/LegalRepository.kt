package app.legal.repository

import app.result.Outcome

/**
 * LegalRepository defines the interactions between the ToS/PN workflow and the repository. These
 * interactions ensure that the user's legal state is in-sync with the shared repository.
 */
internal interface LegalRepository {
    /**
     * Check whether the user has accepted the passed version of the Terms of Service
     * Document.
     */
    suspend fun isTosVersionAccepted(version: String): Boolean

    /**
     * Record that the notification for the passed Terms of Service version was dismissed.
     */
    suspend fun dismissTosNotification(version: String): Outcome<Unit, Unit>

    /**
     * Clear the stored Terms of Service acceptance.
     */
    suspend fun clearTosAcceptance(): Outcome<Unit, Unit>
}
