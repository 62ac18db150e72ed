/*
 * A redemption either succeeds or fails with an integer error code.
 */
package app.onboarding2

sealed class RedemptionResult {
    object Succeeded : RedemptionResult()
    data class RedemptionFailed(val errorCode: Int) : RedemptionResult()
}
