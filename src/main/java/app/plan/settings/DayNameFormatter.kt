/*
 * Turns a weekday into its short name in the locale that localeProvider returns at call time.
 */
package app.plan.settings

import app.args.localeProvider
import java.time.DayOfWeek
import java.time.format.TextStyle

object DayNameFormatter : (DayOfWeek) -> String {
    override fun invoke(day: DayOfWeek): String =
        day.getDisplayName(
            TextStyle.SHORT,
            localeProvider()
        )
}
