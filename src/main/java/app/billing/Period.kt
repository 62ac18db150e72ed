package app.billing

/**
 * A whole count of one unit; the value is never checked here and may be zero or negative.
 */
data class Period(
    val value: Int,
    val timeUnit: PeriodUnit
) {

    /** Returns true if the period represents a single unit (i.e., singular). */
    val isSingular: Boolean get() = value == 1
}
