package app.legal.repository

import app.legal.PrivacyNotice
import app.legal.ServiceError
import app.legal.TermsOfService
import app.result.Outcome

/**
 * Legal contains function related to legal documents (terms of service and privacy policy).
 * See [ServiceError] for failure cases.
 */
internal interface Legal {
    /**
     * Check to see if the user should be notified that the Privacy Policy has been updated.
     *
     * @return true if the user should be notified of a new Privacy Policy, false otherwise. This
     * function will return false if the user has previously acknowledged the latest version, or if
     * Privacy Policy notifications are turned off.
     */
    suspend fun shouldNotifyPrivacyPolicy(): Boolean

    /**
     * Get information about the Terms of Service, suitable for accessing the most recent version.
     *
     * @return [TermsOfService]
     */
    fun getTosInfo(): TermsOfService

    /**
     * Check to see if the user should be notified that the Terms of Service has been updated.
     *
     * @return true if the user should have the opportunity to accept a new version of the Terms of
     * Service, false otherwise. This function will return false if the user has accepted the
     * current version, if Terms of Service notifications are turned off, or if the repository
     * reports the current version as already accepted.
     */
    suspend fun shouldAcceptNewToSVersion(): Boolean

    /**
     * Get information about the Privacy Policy, suitable for accessing the most recent version.
     *
     * @return [PrivacyNotice]
     */
    fun getPrivacyNoticeInfo(): PrivacyNotice

    /**
     * Let the repository know that the Terms of Service has been accepted by the user. This does
     * nothing if [shouldAcceptNewToSVersion] returns false.
     */
    suspend fun acceptTermsOfService(): Outcome<ServiceError, Unit>

    /**
     * Let the repository know that the privacy policy has been acknowledged (displayed) to the user,
     * and that any pending terms of service have acknowledged by the user.
     */
    suspend fun acknowledgePrivacyNoticeAndAcceptToS(): Outcome<ServiceError, Unit>

    /**
     * Let the repository know that the privacy policy has been acknowledged (displayed) to the user.
     */
    suspend fun acknowledgePrivacyNotice(): Outcome<ServiceError, Unit>

    /**
     * Let the repository know that the user has requested that their agreed to Privacy Policy
     * history be forgotten.
     */
    suspend fun clearPrivacyPolicyHistory(): Outcome<ServiceError, Unit>

    /**
     * Let the repository know that the user has requested that their agreed to Terms of Service be
     * forgotten. This will clear the stored acceptance of the Terms of Service.
     */
    suspend fun clearToSHistory(): Outcome<ServiceError, Unit>

    /**
     * Let the repository know that the user has dismissed the notification for the current
     * terms of service.
     */
    suspend fun notifyTermsOfServiceNotificationDimissed(): Outcome<ServiceError, Unit>
}
