/*
 * Runs as a background job that redeems a subscription id and checksum passed in the work input,
 * after making sure Oracle setup has been attempted. Its three collaborators come from Koin
 * through inject, which is lazy, so they are resolved on first use inside doWork rather than at
 * construction. Control goes setup, then redeem, then skipOnboarding with the redeemed data when
 * redemption succeeds. Each branch only records a debug analytics event. Every path returns
 * Result.success, so WorkManager does not retry the job whatever the redemption outcome.
 */
package com.dormevan.thirtydayfitness.logic.pelrator

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.pico.AnalyticsClient
import logging.LogLevel
import app.api.ApiResult
import app.result.Outcome
import app.data.notification.OnboardingState
import app.onboarding2.OnboardingError
import app.onboarding2.RedemptionResult
import app.analytics.Oracle
import app.extensions.trackDebugEvent
import app.extensions.retryWithBackoff
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * [CoroutineWorker] which is responsible for:
 * - Setting up [Oracle] if it isn't set up yet
 * - Redeeming the subscription id and checksum
 * - Skipping common onboarding
 */
internal class PelraTorWorker(
    appContext: Context,
    private val params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {
    private val redeemer: OnboardingState by inject()
    private val analytics: AnalyticsClient by inject()
    private val setupState: Oracle by inject()

    companion object {
        // Keys the caller must use in the work input Data; doWork reads both as strings.
        const val SUBSCRIPTION_ID = "subscription_id"
        const val CHECKSUM = "checksum"
    }

    override suspend fun doWork(): Result {
        // Setup is tried at most 4 times (3 checked tries, then a last one). The outcome is not
        // checked, and redemption runs either way.
        if (!setupState.isSetup()) {
            retryWithBackoff(
                maxAttempts = 3,
                block = { setupState.repository.setup() },
                shouldStopCondition = { it is ApiResult.Success }
            )
        }

        // A missing key becomes an empty string rather than stopping the job, so redeem is still
        // called with it.
        val subscriptionId = params.inputData.getString(SUBSCRIPTION_ID) ?: ""
        val checksum = params.inputData.getString(CHECKSUM) ?: ""

        val redemption = redeemer.repository.redeem(subscriptionId, checksum)

        when (redemption) {
            is Outcome.Success -> {
                analytics.trackDebugEvent(
                    severity = LogLevel.NOTICE,
                    message = "web_onboarding_redemption_succeeded",
                    category = "web_onboarding"
                )
                val onboardingData = redemption.value

                // if we succeeded in redeeming the token, skip
                // common onboarding if possible
                val skipResult = redeemer.skipOnboarding(onboardingData)
                // Only errors are examined; a successful skip records no event.
                if (skipResult is Outcome.Error) {
                    when (val error = skipResult.error) {
                        OnboardingError.Complete -> {
                            /* nothing to log here */
                        }
                        is OnboardingError.MissingOrMalformedOnboardingInfo -> {
                            // Attaches the error's detail under the key "error" alongside the
                            // warning message.
                            analytics.trackDebugEvent(
                                severity = LogLevel.WARNING,
                                message = "missing_onboarding_info",
                                category = "web_onboarding",
                                info = mapOf("error" to error.error)
                            )
                        }
                    }
                }
            }

            is Outcome.Error -> {
                when (val error = redemption.error) {
                    RedemptionResult.Succeeded -> {
                        /* nothing to log here */
                    }
                    is RedemptionResult.RedemptionFailed -> {
                        // Only a RedemptionFailed is reported, carrying the server's error code
                        // under server_error_code so failed redemptions can be told apart.
                        analytics.trackDebugEvent(
                            severity = LogLevel.ERROR,
                            message = "web_onboarding_redemption_failed",
                            category = "web_onboarding",
                            info = mapOf("server_error_code" to error.errorCode)
                        )
                    }
                }
            }
        }
        // Returned even after a failed redemption; the outcome is visible only through the
        // analytics events above.
        return Result.success()
    }
}
