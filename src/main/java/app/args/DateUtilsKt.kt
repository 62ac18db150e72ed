package app.args

import app.flow.mapped.MappedStateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.OffsetTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.time.temporal.Temporal
import java.time.temporal.WeekFields
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Replaceable time source; everything below reads the current time through it.
 */
internal var clock: () -> Date = ::Date
/**
 * Holds only the instant read at startup; later updates must be pushed into it.
 */
internal val nowFlow = MutableStateFlow(clock())
val nowState: StateFlow<Date> = nowFlow
val todayFlow: StateFlow<LocalDate> = MappedStateFlow(nowState) {
    it.toLocalDate()
}

var localeProvider: () -> Locale = { Locale.getDefault() }

fun today(): LocalDate = clock().toLocalDate()

fun nowDateTime(): LocalDateTime = clock().toLocalDateTime()

/**
 * Moves back or forward to the first weekday of the locale's week, e.g. Monday or Sunday.
 */
fun LocalDate.weekStart(): LocalDate = with(WeekFields.of(localeProvider()).dayOfWeek(), 1)

/**
 * The calendar week of the year in the locale's numbering, counted as a plan week's weekOfYear
 * counts it, so a date and the plan of its week give the same number.
 */
val LocalDate.weekOfYear: Int
    get() = Calendar.getInstance(localeProvider()).let {
        it[year, monthValue - 1] = dayOfMonth
        it[Calendar.WEEK_OF_YEAR]
    }

/**
 * Uses today's offset, so across a DST change the result may differ from 8:00 local.
 */
fun LocalDate.date8Am(): Date =
    atTime(8, 0).toInstant(OffsetDateTime.now().offset).let(Date::from)

/**
 * The last day of the locale's week that holds this date, six days after [weekStart].
 */
fun LocalDate.endOfWeek(): LocalDate = weekStart().plusDays(6)

fun LocalDate.dateCurrentTime(): Date =
    atTime(OffsetTime.now()).toInstant().let(Date::from)

fun LocalDateTime.dateCurrentZone(): Date =
    atZone(ZoneId.systemDefault()).toInstant().let(Date::from)

fun Date.toLocalDate(): LocalDate =
    toInstant().atZone(ZoneId.systemDefault()).toLocalDate()


fun Date.toLocalDateTime(): LocalDateTime =
    toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime()

fun LocalDate.isToday(): Boolean = this == today()

/**
 * Counts whole weeks only; 13 days gives 1.
 */
fun weeksBetween(temporal1Inclusive: Temporal, temporal2Exclusive: Temporal): Int =
    ChronoUnit.WEEKS.between(temporal1Inclusive, temporal2Exclusive).toInt()
