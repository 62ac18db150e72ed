/*
 * Builds the list of legal documents to show: terms of service when Legal reports a new version to
 * accept, the privacy policy unless a sync time was saved within five seconds, otherwise None
 * alone.
 */
package app.legal.impl

import app.legal.domain.ConsentProvider
import app.legal.domain.LegalDocument
import app.legal.domain.SyncTimeStore
import app.legal.repository.Legal
import java.time.LocalDateTime

internal class ShouldNotifyLegalUpdatesUseCaseImpl(
    private val legal: Legal,
    private val syncTimeStore: SyncTimeStore
) : ConsentProvider {

    override suspend fun getConsents(): List<LegalDocument> {
        val documents = mutableListOf<LegalDocument>()

        if (legal.shouldAcceptNewToSVersion()) {
            documents.add(LegalDocument.TermsOfServices)
        }

        // Skip the privacy policy check within 5 seconds of the stored sync time.
        val lastTime = syncTimeStore.getLastSyncTime()
        // No stored time means not recent; a time saved at t counts as recent for a call at t+3s
        // but not at t+6s.
        val isRecent = lastTime?.plusSeconds(5)?.isAfter(LocalDateTime.now()) ?: false

        // The && short-circuits, so Legal is not asked about the privacy policy while isRecent
        // holds.
        if (isRecent.not() && legal.shouldNotifyPrivacyPolicy()) {
            documents.add(LegalDocument.PrivacyPolicy)
        }

        // Adding None keeps the returned list from ever being empty.
        if (documents.isEmpty()) {
            documents.add(LegalDocument.None)
        }

        return documents
    }
}
