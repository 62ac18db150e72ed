package app.workout.entity

import androidx.room.Entity
import java.time.LocalDateTime

/**
 * One notification that was posted: which one, of which type, and when it was shown. The show time
 * is stored as epoch seconds in UTC.
 */
@Entity(tableName = "shown_notification_table", primaryKeys = ["identifier", "showDate"])
data class ShownNotificationEntity(
    val identifier: String,
    val type: NotificationType,
    val showDate: LocalDateTime
)
