/*
 * Converts a date's epoch milliseconds to fractional seconds; for example, 1500 ms gives 1.5.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

const val MILLIS_PER_S = 1000
private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

fun Date.toUnixSeconds(): Double {
    return time.toDouble() / MILLIS_PER_S.toDouble()
}
