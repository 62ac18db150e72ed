/*
 * Redeems a corporate program code taken from the work input. On success it opens the welcome
 * screen; on failure it hands the result to ErrorDialogCoroutine. If the Oracle service is not set
 * up, it first retries the repository setup. It then sends the request and waits three seconds
 * before branching on the ApiResult. Every path that reaches the end returns success, so
 * WorkManager does not rerun a failed redemption.
 */
package com.dormevan.thirtydayfitness.ui.corporateprogram

import android.content.Context
import android.content.Intent

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import app.core.AnalyticsTracker
import app.api.ApiResult
import app.analytics.Oracle
import app.corporate.redeem.ErrorDialogCoroutine

import app.extensions.retryWithBackoff

import com.dormevan.oracle.api.OracleService.Users.CorporateProgramCodeRedemptionRequest

import kotlinx.coroutines.delay

import org.koin.core.KoinComponent
import org.koin.core.inject

class CorporateRedeemCodeWorker(
        appContext: Context,
        val params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {
    private val redemptionService: Oracle by inject()
    /**
     * The tracker is resolved on its first value read, which happens only on the success path.
     */
    val tracker: Lazy<AnalyticsTracker> = inject()

    override suspend fun doWork(): Result {
        // A missing code becomes an empty string, which is still sent.
        val code = params.inputData.getString("code") ?: ""

        // Sets up the repository first, retrying until the setup succeeds
        if (!redemptionService.isSetup()) {
            // Retrying stops once setup returns ApiResult.Success or after three attempts. The
            // outcome is not checked before redeeming.
            retryWithBackoff(
                    maxAttempts = 3,
                    shouldStopCondition = { resource -> resource is ApiResult.Success },
                    block = { redemptionService.repository.setup() }
            )
        }

        val result = redemptionService.repository.redeemCorporateProgramCode(
                CorporateProgramCodeRedemptionRequest(code)
        )

        delay(3000)

        when (result) {
            is ApiResult.Success -> {
                applicationContext.apply {
                    tracker.value.trackCorporatePopupDisplayed(true, null)

                    val intent = Intent(applicationContext, CorporateProgramWelcomeActivity::class.java)

                    // An application context can only start an activity with NEW_TASK. SINGLE_TOP
                    // reuses the welcome screen if it is already on top.
                    intent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    startActivity(intent)
                }
            }
            is ApiResult.Failure -> {
                // The error screen shows the error code the backend gave (tracked with the popup).
                ErrorDialogCoroutine(this, result.error, applicationContext)()
            }
        }
        return Result.success()
    }
}
