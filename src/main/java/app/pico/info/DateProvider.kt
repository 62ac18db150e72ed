/*
 * Supplies the current time as a new Date on each call.
 */
package app.pico.info

import java.util.Date

internal object DateProvider : () -> Date {

    override fun invoke(): Date = Date()
}
