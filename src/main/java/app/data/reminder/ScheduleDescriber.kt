/*
 * Describes a schedule as its category, hour and minute, so hour 9 and minute 30 give "… at 9:30".
 */
package app.data.reminder

import com.dormevan.thirtydayfitness.logic.notifications.NotificationSchedule

object ScheduleDescriber : (NotificationSchedule) -> String {
    override fun invoke(schedule: NotificationSchedule): String {
        return "${schedule.notification.category} at ${schedule.schedule.hour}:${schedule.schedule.minute}"
    }
}
