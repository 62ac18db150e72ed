/*
 * Retrofit declaration of the purchase verification endpoint; it returns the raw Response so
 * callers inspect status, body and error body.
 */
package app.pelrator.repository

import com.dormevan.oracle.api.OracleService
import com.dormevan.thirtydayfitness.logic.pelrator.data.VerifyStripePurchaseRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface StripeService {
  @POST("v2/stripe/verify")
  suspend fun verifyPurchase(
    @Body request: VerifyStripePurchaseRequest,
  ): retrofit2.Response<OracleService.OracleResponse>
}
