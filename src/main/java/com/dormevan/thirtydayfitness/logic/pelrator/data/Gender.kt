package com.dormevan.thirtydayfitness.logic.pelrator.data

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Any string other than these two makes parsing the whole user info fail.
 */
@Keep
@JsonClass(generateAdapter = false)
enum class Gender {
    @Json(name = "male")
    MALE,
    @Json(name = "female")
    FEMALE
    ;

    /** The gender the app stores, of the same name. */
    fun toEntityGender(): app.workout.entity.Gender = app.workout.entity.Gender.valueOf(name)
}
