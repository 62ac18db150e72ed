package app.di

import android.content.Context
import app.billing.Period
import app.billing.PeriodUnit
import com.dormevan.thirtydayfitness.R

/**
 * The trial's length as the paywall and subscription info show it, e.g. "3 days".
 */
fun Period.getFreeTrialMessage(context: Context): String =
    context.resources.getQuantityString(timeUnit.plurals(), value, value)

/**
 * The billing period as it follows the price, e.g. "/month" or "/3 months".
 */
fun Period.getSubscriptionMessage(context: Context): String =
    "/" + if (isSingular) context.getString(timeUnit.singular()) else getFreeTrialMessage(context)

/**
 * Plural forms take the count twice: once to pick the quantity form and once as the argument. So
 * value 3 gives "3 days".
 */
private fun PeriodUnit.plurals(): Int = when (this) {
    PeriodUnit.DAY -> R.plurals.period_days
    PeriodUnit.WEEK -> R.plurals.period_weeks
    PeriodUnit.MONTH -> R.plurals.period_months
    PeriodUnit.YEAR -> R.plurals.period_years
}

/**
 * Used when the period is singular, giving "/month" where the plural form would give "/1 month".
 */
private fun PeriodUnit.singular(): Int = when (this) {
    PeriodUnit.DAY -> R.string.period_day
    PeriodUnit.WEEK -> R.string.period_week
    PeriodUnit.MONTH -> R.string.period_month
    PeriodUnit.YEAR -> R.string.period_year
}
