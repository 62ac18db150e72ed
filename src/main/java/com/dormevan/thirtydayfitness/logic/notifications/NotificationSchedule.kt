/*
 * Bundles one notification with a user name and the local date-time it is scheduled for.
 */
package com.dormevan.thirtydayfitness.logic.notifications

import com.squareup.moshi.JsonClass
import java.time.LocalDateTime

/**
 * Moshi generates this class's JSON adapter at compile time.
 */
@JsonClass(generateAdapter = true)
data class NotificationSchedule(
    val notification: Notification,
    val userName: String,
    val schedule: LocalDateTime
)
