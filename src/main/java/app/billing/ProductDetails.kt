package app.billing

import com.android.billingclient.api.SkuDetails

/**
 * Both periods are read from the SKU's fields; an absent field is an empty string, which parses to
 * null.
 */
data class ProductDetails(
    val skuDetails: SkuDetails
) {
    /**
     * Retrieves the subscription period for the product.
     *
     * @return A [Period] object representing the subscription duration (e.g., 1 month, 1 year),
     * or null if it cannot be determined.
     */
    val subscriptionPeriod: Period?
        get() = PeriodParser.parsePeriod(skuDetails.subscriptionPeriod)

    /**
     * Retrieves the free trial period for the product.
     *
     * @return A [Period] object representing the trial duration (e.g., 7 days, 1 month),
     * or null if no free trial is available.
     */
    val freeTrialPeriod: Period?
        get() = PeriodParser.parsePeriod(skuDetails.freeTrialPeriod)
}
