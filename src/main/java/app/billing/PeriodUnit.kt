/*
 * Names the four units PeriodParser can assign to a parsed Period.
 */
package app.billing

enum class PeriodUnit {
    DAY, WEEK, MONTH, YEAR
}
