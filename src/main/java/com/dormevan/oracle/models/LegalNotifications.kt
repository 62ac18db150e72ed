package com.dormevan.oracle.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents a user's legal notifications.
 *
 * @property toNotifyTermsOfService true if the user has to be notified about the Terms of Service
 * @property toNotifyPrivacyPolicy true if the user has to be notified about the Privacy Policy
 */
@JsonClass(generateAdapter = true)
data class LegalNotifications(
    @Json(name = "to_notify_privacy_policy") val toNotifyPrivacyPolicy: Boolean = false,
    @Json(name = "to_notify_terms_of_service") val toNotifyTermsOfService: Boolean = false,
)
