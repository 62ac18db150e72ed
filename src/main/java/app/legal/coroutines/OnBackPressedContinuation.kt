package app.legal.coroutines

import app.legal.domain.LegalDocument

/**
 * Back press only dismisses the terms of service.
 */
internal suspend fun LegalViewModel.onBackPressed() {
    // Only a pending terms of service reacts to back; any other pending document ignores it.
    val monetizationPlatform = shouldNotifyLegalUpdatesUseCase.getConsents().first()
    if (monetizationPlatform == LegalDocument.TermsOfServices) {
        onDismissToS()
    }
}
