/*
 * Room row in notification_table keyed by identifier; the JsonClass annotation ties it to
 * NotificationEntityJsonAdapter for Moshi JSON.
 */
package com.dormevan.thirtydayfitness.db.entity

import androidx.room.Entity
import app.workout.entity.NotificationType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Entity(tableName = "notification_table", primaryKeys = ["identifier"])
data class NotificationEntity(
    val identifier: String,
    val type: NotificationType,
    val title: String,
    val message: String
)
