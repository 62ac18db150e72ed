package com.dormevan.thirtydayfitness.logic.pelrator.data

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model class representing a user's profile on the web.
 */
@Keep
@JsonClass(generateAdapter = true)
data class PelraTorUserInfo(
    @Json(name = "gender")
    val gender: Gender,

    @Json(name = "body_areas")
    val bodyAreas: List<BodyArea>,

    @Json(name = "motivation")
    val motivation: Motivation,

    @Json(name = "name")
    val name: String,

    @Json(name = "age")
    val age: Int,

    @Json(name = "height_in_cm")
    val heightInCm: Double,

    @Json(name = "preferred_height_unit")
    val preferredHeightUnit: HeightUnit,

    @Json(name = "weight_in_kg")
    val weightInKg: Double,

    @Json(name = "preferred_weight_unit")
    val preferredWeightUnit: WeightUnit,

    @Json(name = "goal_weight_in_kg")
    val goalWeightInKg: Double,

    @Json(name = "current_activity_level")
    val currentActivityLevel: Int,

    @Json(name = "workout_days")
    val workoutDays: List<WorkoutDay>,

    @Json(name = "motivation_level")
    val motivationLevel: Int,

    @Json(name = "commitment_level")
    val commitmentLevel: Int
)
