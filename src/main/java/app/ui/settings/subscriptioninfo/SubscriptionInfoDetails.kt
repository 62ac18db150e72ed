/*
 * Holds the display strings for the subscription information screen.
 */
package app.ui.settings.subscriptioninfo

data class SubscriptionInfoDetails(
    val price: String,
    val freeTrialDuration: String,
    val subscriptionDuration: String,
    val tosLink: String,
    val ppLink: String
)
