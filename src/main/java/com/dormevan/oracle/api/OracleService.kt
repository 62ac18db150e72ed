/*
 * Declares the backend calls as suspend Retrofit functions, along with the Moshi-mapped bodies
 * they send and receive. Each call returns a Retrofit Response, so the caller checks the HTTP
 * status and reads the body itself. Most user calls answer with the same OracleResponse. Almost
 * every part of that response has a default, so a body that leaves a whole section out still
 * parses to empty or baseline values. Nested types keep their own JSON names, so a Kotlin property
 * can be renamed without changing the wire format.
 */
package com.dormevan.oracle.api

import com.dormevan.oracle.models.ProductFeature
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The Oracle backend's Retrofit interface, one sub-interface per area, with the request and
 * response types that the `OracleService_*JsonAdapter` classes of this package read and write.
 * Types with an adapter carry `@JsonClass(generateAdapter = true)`, so Moshi picks that adapter;
 * Settings and User have none and are read by the reflective Kotlin adapter.
 *
 * Only `v2/stripe/verify` (app/pelrator/repository/StripeService.kt) has a known path; the paths
 * here are named after their calls.
 */
interface OracleService {

    /**
     * Every call in Users answers with the full OracleResponse, so each one returns settings,
     * user, products, force-update state and legal flags together.
     */
    interface Users {
        /**
         * This takes no body and answers with the same full state as the calls below.
         */
        @GET("v1/users/setup")
        suspend fun setup(): Response<OracleResponse>

        /**
         * The body is {"version": "..."} with the terms version being accepted.
         */
        @POST("v1/users/accept-tos")
        suspend fun acceptTOS(@Body request: TermsOfServiceRequest): Response<OracleResponse>

        @POST("v1/users/acknowledge-privacy-notice")
        suspend fun acknowledgePrivacyNotice(@Body request: PrivacyNoticeRequest): Response<OracleResponse>

        /**
         * Sends both acceptances in one request, with the body
         * {"privacy_policy":{"version":"..."},"terms_of_service":{"version":"..."}}.
         */
        @POST("v1/users/acknowledge-privacy-notice-and-accept-tos")
        suspend fun acknowledgePrivacyNoticeAndAcceptToS(@Body request: LegalRequest): Response<OracleResponse>

        @POST("v1/users/clear-pp-history")
        suspend fun clearPPHistory(): Response<OracleResponse>

        @POST("v1/users/clear-tos-history")
        suspend fun clearToSHistory(): Response<OracleResponse>

        /**
         * Gift and corporate codes send the same {"code":"..."} shape, but through separate types
         * and paths.
         */
        @POST("v1/users/redeem-gift-code")
        suspend fun redeemGiftCode(@Body request: GiftCodeRedemptionRequest): Response<OracleResponse>

        @POST("v1/users/redeem-corporate-program-code")
        suspend fun redeemCorporateProgramCode(@Body request: CorporateProgramCodeRedemptionRequest): Response<OracleResponse>

        /**
         * This and PrivacyNoticeRequest have the same JSON shape, so only the endpoint they are
         * posted to tells them apart.
         */
        @JsonClass(generateAdapter = true)
        data class TermsOfServiceRequest(@Json(name = "version") val version: String)

        @JsonClass(generateAdapter = true)
        data class PrivacyNoticeRequest(@Json(name = "version") val version: String)

        @JsonClass(generateAdapter = true)
        data class LegalRequest(
            @Json(name = "privacy_policy") val privacyPolicy: PrivacyPolicy,
            @Json(name = "terms_of_service") val termsOfService: TermsOfService,
        ) {
            @JsonClass(generateAdapter = true)
            data class PrivacyPolicy(@Json(name = "version") val version: String)

            @JsonClass(generateAdapter = true)
            data class TermsOfService(@Json(name = "version") val version: String)
        }

        @JsonClass(generateAdapter = true)
        data class GiftCodeRedemptionRequest(@Json(name = "code") val code: String)

        @JsonClass(generateAdapter = true)
        data class CorporateProgramCodeRedemptionRequest(@Json(name = "code") val code: String)

        @JsonClass(generateAdapter = true)
        data class PromoCodeRedemptionRequest(@Json(name = "code") val code: String)

        /**
         * The fields me and rawBody sit in the class body, so the data class's equals, hashCode
         * and toString ignore them. Two responses with the same promotion id compare equal
         * whatever user they carry.
         */
        @JsonClass(generateAdapter = true)
        data class PromoCodeRedemptionResponse(@Json(name = "promotion_id") val promotionId: String) {
            var me: User = User()
            var rawBody: String? = null
        }
    }

    interface Purchases {
        @POST("v1/purchases/verify")
        suspend fun verifyPurchase(@Body request: VerifyPurchasesRequest): Response<VerifyPurchasesResponse>

        /**
         * Every field is nullable, so a purchase record with missing parts can still be built and
         * sent.
         */
        @JsonClass(generateAdapter = true)
        data class Purchase(
            @Json(name = "orderId") val orderId: String?,
            @Json(name = "packageName") val packageName: String?,
            @Json(name = "productId") val productId: String?,
            @Json(name = "purchaseTime") val purchaseTime: Long?,
            @Json(name = "purchaseToken") val purchaseToken: String?,
        )

        /**
         * One request can carry several purchases at once.
         */
        @JsonClass(generateAdapter = true)
        data class VerifyPurchasesRequest(@Json(name = "purchases") val purchases: List<Purchase>)

        /** `transactions` is keyed by the purchase token; `me` is the user after verification. */
        @JsonClass(generateAdapter = true)
        data class VerifyPurchasesResponse(
            @Json(name = "transactions") val transactions: Map<String, TransactionResponse>,
        ) {
            // As in the promo response, me and rawBody stay outside data-class equality. Their
            // defaults mean me is never null, even before anything sets it.
            var me: User = User()
            var rawBody: String? = null

            // productId has no default, so a transaction without product_id makes the whole
            // response fail to parse. A missing error_code just gives null.
            @JsonClass(generateAdapter = true)
            data class TransactionResponse(
                @Json(name = "product_id") val productId: String,
                @Json(name = "error_code") val errorCode: Int?,
            )
        }
    }

    interface BrimeDex {
        /**
         * This answers with a bare list rather than an OracleResponse, so no user or settings come
         * with it.
         */
        @GET("v1/brimedex/experiments")
        suspend fun getExperiments(): Response<List<Experiment>>

        /** Forces the user into the given segment of each named experiment. */
        @POST("v1/brimedex/force-segment")
        suspend fun forceSegment(@Body featureFlags: Map<String, Int>): Response<OracleResponse>

        /**
         * No field has a default, so one experiment missing any key fails the parse of the whole
         * list.
         */
        @JsonClass(generateAdapter = true)
        data class Experiment(
            @Json(name = "name") val name: String,
            @Json(name = "description") val description: String,
            @Json(name = "min_build_number") val minBuildNumber: Int,
            @Json(name = "available_countries") val availableCountries: List<String>,
            @Json(name = "segments") val segments: List<Segment>,
        ) {
            @JsonClass(generateAdapter = true)
            data class Segment(@Json(name = "name") val name: String, @Json(name = "weight") val weight: Double)
        }
    }

    interface Notifications {
        @JsonClass(generateAdapter = true)
        data class PostNotificationsTokenRequest(@Json(name = "token") val token: String)
    }

    interface Rpft {
        @JsonClass(generateAdapter = true)
        data class RpftResponse(@Json(name = "estimate") val estimate: Double)
    }

    /**
     * What most calls answer: the remote settings, the user, the products, the force-update state
     * and the pending legal notices. `rawBody` keeps the JSON it was read from
     * (app/oracle/retrofit/OracleResponseConverter.kt). Equality leaves `rawBody` out, so a
     * response read from the network equals the same response read back from SetupCache (RamenImpl
     * waits for that).
     */
    @JsonClass(generateAdapter = true)
    class OracleResponse(
        @Json(name = "settings") val settings: Settings = Settings(),
        @Json(name = "me") val me: User = User(),
        @Json(name = "products") val products: Products = Products(),
        @Json(name = "force_updater") val forceUpdater: ForceUpdater = ForceUpdater(),
        @Json(name = "legal_notifications") val legalNotifications: LegalNotifications = LegalNotifications(),
        @Json(name = "rawBody") var rawBody: String? = null,
    ) {
        /**
         * Two bodies that differ only in key order or whitespace get different rawBody values but
         * equal parsed parts, so they compare equal.
         */
        override fun equals(other: Any?): Boolean = other is OracleResponse && settings == other.settings &&
            me == other.me && products == other.products && forceUpdater == other.forceUpdater &&
            legalNotifications == other.legalNotifications

        /**
         * Hashes a list of the same five parts that equals compares, so responses that are equal
         * also hash alike. List.hashCode combines the element hashes in order.
         */
        override fun hashCode(): Int = listOf(settings, me, products, forceUpdater, legalNotifications).hashCode()
    }

    /** The Oracle part of the "settings" object; the app reads its own keys from the same object. */
    data class Settings(
        @Json(name = "is_baseline") val isBaseline: Boolean = true,
        @Json(name = "flags") val flags: Map<String, Int> = emptyMap(),
        @Json(name = "paywalls_enabled") val paywallsEnabled: Boolean = true,
        @Json(name = "premium_enabled") val premiumEnabled: Boolean = false,
        @Json(name = "trial_enabled") val trialEnabled: Boolean = false,
        @Json(name = "tos_url") val tosUrl: String = "",
        @Json(name = "tos_version") val tosVersion: String = "",
        /** yyyy-MM-dd'T'HH:mm:ssXXX */
        @Json(name = "effective_date") val effectiveDate: String = "",
        @Json(name = "pn_url") val pnUrl: String = "",
        @Json(name = "pn_version") val pnVersion: String = "",
        @Json(name = "id") val id: String? = null,
        @Json(name = "token") val token: String? = null,
        // The review prompt's limits (app/review/ReviewManager.kt); times in seconds. With none
        // sent, only forced triggers ask for a review.
        @Json(name = "soft_trigger_threshold") val softTriggerThreshold: Int = 0,
        @Json(name = "soft_trigger_first_window_divisor") val softTriggerFirstWindowDivisor: Int = 0,
        @Json(name = "hard_trigger_threshold") val hardTriggerThreshold: Int = 0,
        @Json(name = "max_review_requests_per_app_version") val maxReviewRequestsPerAppVersion: Int = 0,
        @Json(name = "min_time_between_review_requests") val minTimeBetweenReviewRequests: Long = 0,
        @Json(name = "min_time_after_accepted_review") val minTimeAfterAcceptedReview: Long = 0,
    )

    /**
     * Every field has a default, so an absent or partial "me" still yields a user with no owned
     * SKUs, no tester or customer flag, and nothing acknowledged or accepted.
     */
    data class User(
        @Json(name = "owned_skus") val ownedSkus: List<String> = emptyList(),
        @Json(name = "is_tester") val isTester: Boolean = false,
        @Json(name = "customer_flag") val customerFlag: Boolean = false,
        @Json(name = "privacy_notice") val pnAcceptance: PrivacyNotice = PrivacyNotice(),
        @Json(name = "terms_of_service") val tosAcceptance: TermsOfService = TermsOfService(),
    ) {
        // Moshi uses this generated adapter for the nested type even though User itself is read
        // reflectively.
        @JsonClass(generateAdapter = true)
        data class PrivacyNotice(
            @Json(name = "last_acknowledged_version") val lastAcknowledgedVersion: String? = null,
            @Json(name = "is_at_least_16") val isAtLeast16: IsAtLeast16 = IsAtLeast16.UNKNOWN,
            @Json(name = "required_consents") val requiredConsents: List<Consent> = emptyList(),
        ) {
            /**
             * The wire values are lowercase. The default UNKNOWN applies only when the key is
             * absent; any other unknown string fails the parse, because the enum has no fallback.
             */
            enum class IsAtLeast16 {
                @Json(name = "yes") YES,
                @Json(name = "no") NO,
                @Json(name = "unknown") UNKNOWN,
            }

            /**
             * This has no generated adapter, so it is read reflectively, like User.
             */
            data class Consent(@Json(name = "name") val name: String)
        }

        @JsonClass(generateAdapter = true)
        data class TermsOfService(
            @Json(name = "last_accepted_version") val lastAcceptedVersion: String? = null,
        )
    }

    /**
     * Products are split into three lists by kind, and a missing key gives an empty list.
     */
    @JsonClass(generateAdapter = true)
    data class Products(
        @Json(name = "consumables") val consumables: List<Product> = emptyList(),
        @Json(name = "non_consumables") val nonConsumables: List<Product> = emptyList(),
        @Json(name = "subscriptions") val subscriptions: List<Product> = emptyList(),
    )

    /**
     * product_id is required, so a product without it fails the parse of the whole response.
     * features defaults to empty.
     */
    @JsonClass(generateAdapter = true)
    data class Product(
        @Json(name = "product_id") val id: String,
        @Json(name = "features") val features: List<ProductFeature> = emptyList(),
    )

    /**
     * If force_updater is absent, the action is NONE with an empty suggested version and a
     * frequency of 0.0.
     */
    @JsonClass(generateAdapter = true)
    data class ForceUpdater(
        @Json(name = "suggested_build_version") val suggestedVersion: String = "",
        @Json(name = "suggested_update_frequency") val suggestedUpdateAlertFrequency: Double = 0.0,
        @Json(name = "action") val action: Action = Action.NONE,
    ) {
        /** Ordinals 0, 1, 2 are read by RamenImpl as success, update suggested, update required. */
        enum class Action {
            /**
             * Reordering these constants changes their ordinals, and so changes how RamenImpl
             * reads each action.
             */
            @Json(name = "none") NONE,
            @Json(name = "update_suggested") UPDATE_SUGGESTED,
            @Json(name = "update_required") UPDATE_REQUIRED,
        }
    }

    /**
     * Both flags default to false, so a response without legal_notifications flags neither notice.
     */
    @JsonClass(generateAdapter = true)
    data class LegalNotifications(
        @Json(name = "to_notify_privacy_policy") val toNotifyPrivacyPolicy: Boolean = false,
        @Json(name = "to_notify_terms_of_service") val toNotifyTermsOfService: Boolean = false,
    )
}
