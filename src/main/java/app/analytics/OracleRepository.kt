/*
 * Groups the backend calls as suspend functions, each wrapped in ApiResult with ErrorResponse as
 * its error type. Most of them return OracleResponse, so a state-changing call such as redeeming a
 * code or accepting terms yields the same response type as setup().
 */
package app.analytics

import app.api.ApiResult
import com.dormevan.oracle.api.ErrorResponse
import com.dormevan.oracle.api.OracleService

/**
 * This interface describes all the methods supported by the Oracle Repository.
 */
interface OracleRepository {
    suspend fun setup(): ApiResult<OracleService.OracleResponse, ErrorResponse>
    suspend fun clearPPHistory(): ApiResult<OracleService.OracleResponse, ErrorResponse>
    suspend fun clearToSHistory(): ApiResult<OracleService.OracleResponse, ErrorResponse>
    suspend fun forceSegment(featureFlags: Map<String, Int>): ApiResult<OracleService.OracleResponse, ErrorResponse>
    suspend fun redeemCorporateProgramCode(request: OracleService.Users.CorporateProgramCodeRedemptionRequest): ApiResult<OracleService.OracleResponse, ErrorResponse>
    suspend fun redeemGiftCode(request: OracleService.Users.GiftCodeRedemptionRequest): ApiResult<OracleService.OracleResponse, ErrorResponse>
    suspend fun acknowledgePrivacyNoticeAndAcceptToS(request: OracleService.Users.LegalRequest): ApiResult<OracleService.OracleResponse, ErrorResponse>
    suspend fun acceptTOS(request: OracleService.Users.TermsOfServiceRequest): ApiResult<OracleService.OracleResponse, ErrorResponse>
    /**
     * Unlike the user calls, this returns a purchase-specific response rather than an
     * OracleResponse.
     */
    suspend fun verifyPurchase(request: OracleService.Purchases.VerifyPurchasesRequest): ApiResult<OracleService.Purchases.VerifyPurchasesResponse, ErrorResponse>
    suspend fun acknowledgePrivacyNotice(request: OracleService.Users.PrivacyNoticeRequest): ApiResult<OracleService.OracleResponse, ErrorResponse>
    /**
     * Returns only the experiment list rather than a full OracleResponse.
     */
    suspend fun getExperiments(): ApiResult<List<OracleService.BrimeDex.Experiment>, ErrorResponse>
}
