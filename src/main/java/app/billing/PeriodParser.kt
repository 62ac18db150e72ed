package app.billing

import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.roundToInt

/**
 * Object to parse ISO-8601 period strings into a [Period] object.
 * Supports formats like "P1Y", "P1M", "P2W", "P7D", etc.
 */
object PeriodParser {
    /**
     * Optional sign, then optional year, month, week and day parts in that fixed order, each
     * signed; hours and times are not accepted.
     */
    private val ISO_PERIOD_PATTERN: Pattern = Pattern.compile(
        "([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?",
        Pattern.CASE_INSENSITIVE
    )

    /**
     * Parses an ISO-8601 period string into a [Period] instance.
     *
     * The result uses the smallest unit present in the string; larger units are converted
     * into it, using approximations for years, months and weeks.
     *
     * Examples of accepted format: "P1Y", "P1M", "P7D", "P1Y2M", etc
     *
     * @param s The ISO-8601 period string (e.g., "P1Y", "P3M").
     * @return A [Period] object representing the duration, or null if the input does not match or holds no value.
     */
    fun parsePeriod(s: String): Period? {
        // Each present part folds the running total into its own unit, so the last present part
        // sets the unit.
        return s.let { duration ->
            val matcher: Matcher = ISO_PERIOD_PATTERN.matcher(duration)

            // matches() needs the whole string to fit, so trailing text such as "T1H" makes the
            // result null.
            if (matcher.matches()) {
                // The total starts at zero and the unit stays null until a part parses, so "P"
                // alone yields null.
                var n = 0
                var unit: PeriodUnit? = null

                matcher.group(2)?.also {
                    // A digit run too large for Int is skipped rather than failing the parse.
                    it.toIntOrNull()?.let {
                        n = it
                        unit = PeriodUnit.YEAR
                    }
                }

                matcher.group(3)?.also {
                    it.toIntOrNull()?.let {
                        // Years become months exactly: "P1Y2M" gives 1 * 12 + 2 = 14 MONTH.
                        n = n * 12 + it
                        unit = PeriodUnit.MONTH
                    }
                }

                matcher.group(4)?.also {
                    it.toIntOrNull()?.let {
                        // A week part after no larger unit starts from zero weeks.
                        n = when (unit) {
                            // Approximate weeks: "P1Y1W" gives round(52.14) + 1 = 53 WEEK; "P2M"
                            // plus "1W" gives round(8.68) + 1 = 10.
                            PeriodUnit.YEAR -> (n * 52.14).roundToInt()
                            PeriodUnit.MONTH -> (n * 4.34).roundToInt()
                            else -> 0
                        }
                        n += it
                        unit = PeriodUnit.WEEK
                    }
                }

                matcher.group(5)?.also {
                    it.toIntOrNull()?.let {
                        n = when (unit) {
                            // Approximate days: "P1Y" plus "1D" gives round(365.25) + 1 = 366 DAY;
                            // one month is round(30.41) = 30 days.
                            PeriodUnit.YEAR -> (n * 365.25).roundToInt()
                            PeriodUnit.MONTH -> (n * 30.41).roundToInt()
                            PeriodUnit.WEEK -> n * 7
                            else -> 0
                        }
                        n += it
                        unit = PeriodUnit.DAY
                    }
                }

                // A leading sign before P is matched but never applied to the value.
                unit?.let { Period(n, it) }
            } else null
        }
    }
}
