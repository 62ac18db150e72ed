package app.analytics

import app.api.ApiResult
import com.dormevan.oracle.api.ErrorResponse
import com.dormevan.oracle.api.OracleService

/**
 * This interface describes all the methods supported by the Oracle Repository.
 */
interface OracleRepository {
    /**
     * Every call returns the parsed response or the server error instead of throwing on HTTP
     * failure.
     */
    suspend fun setup(): ApiResult<OracleService.OracleResponse, ErrorResponse>
    suspend fun fetchSettings(): ApiResult<OracleService.OracleResponse, ErrorResponse>
    suspend fun fetchUser(): ApiResult<OracleService.OracleResponse, ErrorResponse>
    suspend fun updateFeatureFlags(flags: Map<String, Int>): ApiResult<OracleService.OracleResponse, ErrorResponse>
    suspend fun redeemCorporateProgramCode(request: OracleService.Users.CorporateProgramCodeRedemptionRequest): ApiResult<OracleService.OracleResponse, ErrorResponse>
    suspend fun redeemGiftCode(request: OracleService.Users.GiftCodeRedemptionRequest): ApiResult<OracleService.OracleResponse, ErrorResponse>
    suspend fun acceptLegal(request: OracleService.Users.LegalRequest): ApiResult<OracleService.OracleResponse, ErrorResponse>
    suspend fun acceptTermsOfService(request: OracleService.Users.TermsOfServiceRequest): ApiResult<OracleService.OracleResponse, ErrorResponse>
    /**
     * Unlike the other calls, this returns a purchase-specific response rather than the full
     * Oracle response.
     */
    suspend fun verifyPurchases(request: OracleService.Purchases.VerifyPurchasesRequest): ApiResult<OracleService.Purchases.VerifyPurchasesResponse, ErrorResponse>
    suspend fun acceptPrivacyNotice(request: OracleService.Users.PrivacyNoticeRequest): ApiResult<OracleService.OracleResponse, ErrorResponse>
    suspend fun getBrimeDexExperiments(): ApiResult<List<OracleService.BrimeDex.Experiment>, ErrorResponse>
}
