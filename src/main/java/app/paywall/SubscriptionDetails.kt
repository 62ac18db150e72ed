/*
 * Display strings for the paywall's price, trial and subscription period.
 */
package app.paywall

data class SubscriptionDetails(
    val price: String,
    val freeTrialDuration: String,
    val subscriptionDuration: String
)
