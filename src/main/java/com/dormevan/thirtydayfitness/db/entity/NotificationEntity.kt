package com.dormevan.thirtydayfitness.db.entity

import app.workout.entity.NotificationKey
import com.squareup.moshi.JsonClass

/**
 * Moshi uses a generated adapter for this class; all four fields are required and non-null in
 * JSON.
 */
@JsonClass(generateAdapter = true)
data class NotificationEntity(
    val identifier: String,
    val type: NotificationKey,
    val title: String,
    val message: String
)
