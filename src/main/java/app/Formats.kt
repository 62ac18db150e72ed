package app

import app.args.today
import java.time.Period
import java.time.ZoneId
import java.util.Date

/** The number with one decimal, in the default locale's form: 176.4 shows as "176.4" or "176,4". */
fun Double.formatOneDecimal(): String = String.format("%.1f", this)

/** Whole years from [date] until today: a birth date gives the age. */
fun yearsSince(date: Date): Int = Period.between(date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(), today()).years
