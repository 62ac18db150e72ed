/*
 * Builds a Date from the epoch milliseconds held at construction; a null value throws.
 */
package app.brimedex

import app.args.dateCurrentTime
import app.args.toLocalDate
import java.util.Date

class DateStringProvider(private val nowMilli: Long?) : () -> Date {
    override fun invoke(): Date = Date(nowMilli!!).toLocalDate().dateCurrentTime()
}
