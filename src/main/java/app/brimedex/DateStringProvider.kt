package app.brimedex

import app.args.dateAtCurrentTime
import app.args.toLocalDate2
import java.util.Date

class DateStringProvider(private val timestamp: Long?) : () -> Any? {
    override fun invoke(): Any = dateAtCurrentTime(Date(timestamp!!).toLocalDate2())
}
