/*
 * Decides whether the user must see updated Terms of Service or Privacy Notice, and forwards
 * acceptances, dismissals and history clears. Versions, URLs and notification switches come from
 * provider lambdas read on every call, so results track their latest values. Recording goes to
 * injected suspend handlers and to LegalRepository, whose Unit errors become
 * ServiceError.Maintenance. acceptTermsOfService and acknowledgePrivacyNotice rerun their check
 * first and succeed without calling a handler when nothing is pending.
 */
package app.legal.repository

import app.legal.PrivacyNotice
import app.legal.ServiceError
import app.legal.TermsOfService
import app.result.Outcome
import java.time.LocalDateTime

/**
 * LegalImpl encapsulates the business logic around accepting legal documents.
 */
internal class LegalImpl(
    private val repository: LegalRepository,

    private val tosUrlProvider: () -> String,
    private val tosVersionProvider: () -> String,
    private val tosEffectiveDateProvider: () -> LocalDateTime,
    private val lastAcceptedTosVersionProvider: () -> String,
    private val shouldNotifyTermsOfServiceProvider: () -> Boolean,

    private val pnUrlProvider: () -> String,
    private val pnVersionProvider: () -> String,
    private val lastAcknowledgedPnVersionProvider: () -> String,
    private val shouldNotifyPrivacyPolicyProvider: () -> Boolean,

    private val handleTosAccepted: suspend (String) -> Outcome<ServiceError, Unit>,
    private val handlePrivacyNoticeAccepted: suspend (String) -> Outcome<ServiceError, Unit>,
    private val handleAcknowledgePrivacyNoticeAndAcceptToS: suspend (String, String) -> Outcome<ServiceError, Unit>,
    private val handleClearToSHistory: suspend () -> Outcome<ServiceError, Unit>,
    private val handleClearPPHistory: suspend () -> Outcome<ServiceError, Unit>,
) : Legal {

    /**
     * Because of the short-circuit, the notification switch is only read when the versions differ;
     * current "2" and acknowledged "2" gives false.
     */
    override suspend fun shouldNotifyPrivacyPolicy(): Boolean =
            (pnVersionProvider() != lastAcknowledgedPnVersionProvider()) && shouldNotifyPrivacyPolicyProvider()

    override fun getTosInfo(): TermsOfService = TermsOfService(tosVersionProvider(), tosUrlProvider(), tosEffectiveDateProvider())

    override suspend fun shouldAcceptNewToSVersion(): Boolean {
        // The repository is only queried after both local checks pass; for example, current "3",
        // last accepted "2", notifications on, and a repository reporting "3" accepted gives
        // false.
        val currentToSVersion = tosVersionProvider()

        // We don't want to notify if the user's last accepted version is the current version,
        // or if ToS update notifications are turned off
        if (currentToSVersion == lastAcceptedTosVersionProvider() || !shouldNotifyTermsOfServiceProvider()) {
            return false
        }

        // We don't want to notify if check with the repository and see that it's already accepted.
        return !repository.isTosVersionAccepted(currentToSVersion)
    }

    override fun getPrivacyNoticeInfo(): PrivacyNotice = PrivacyNotice(pnVersionProvider(), pnUrlProvider())

    override suspend fun acceptTermsOfService(): Outcome<ServiceError, Unit> {
        if (!shouldAcceptNewToSVersion()) {
            return Outcome.Success(Unit)
        }
        // The version is read again here, so it could differ from the one the check saw if the
        // provider changed in between.
        return handleTosAccepted(tosVersionProvider())
    }

    override suspend fun acknowledgePrivacyNoticeAndAcceptToS(): Outcome<ServiceError, Unit> {
        // Both handlers run here without the notify checks, so this forwards the versions even
        // when nothing is pending.
        return handleAcknowledgePrivacyNoticeAndAcceptToS(tosVersionProvider(), pnVersionProvider())
    }

    override suspend fun acknowledgePrivacyNotice(): Outcome<ServiceError, Unit> {
        if (!shouldNotifyPrivacyPolicy()) {
            return Outcome.Success(Unit)
        }
        return handlePrivacyNoticeAccepted(pnVersionProvider())
    }

    override suspend fun clearPrivacyPolicyHistory(): Outcome<ServiceError, Unit> = handleClearPPHistory()

    override suspend fun clearToSHistory(): Outcome<ServiceError, Unit> {
        // The repository is cleared first, and a failure there returns Maintenance without calling
        // handleClearToSHistory.
        val repoResult = repository.clearTosAcceptance()
        return when (repoResult) {
            is Outcome.Error<Unit> ->  Outcome.Error(ServiceError.Maintenance)
            is Outcome.Success<Unit> -> {
                return handleClearToSHistory()
            }
        }
    }

    override suspend fun notifyTermsOfServiceNotificationDimissed(): Outcome<ServiceError, Unit> {
        // Only the Error or Success case of the repository result is kept; its Unit payload is
        // dropped.
        return when (repository.dismissTosNotification(tosVersionProvider())) {
            is Outcome.Error<Unit> -> Outcome.Error(ServiceError.Maintenance)
            is Outcome.Success<Unit> -> Outcome.Success(Unit)
        }
    }
}
