/*
 * Describes a JSON object holding two legal document versions, each nested as its own object,
 * {"privacy_policy":{"version":…},"terms_of_service":{"version":…}}, with every field required.
 */
package com.dormevan.legal.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LegalRequest(
    @Json(name = "privacy_policy") val privacyPolicy: PrivacyPolicy,
    @Json(name = "terms_of_service") val termsOfService: TermsOfService
) {

    @JsonClass(generateAdapter = true)
    internal data class PrivacyPolicy(
        @Json(name = "version") val version: String
    )

    @JsonClass(generateAdapter = true)
    internal data class TermsOfService(
        @Json(name = "version") val version: String
    )
}
