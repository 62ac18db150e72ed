/*
 * Parcelable options for loading exercise details. Every variant carries the exercise id and its
 * origin through the abstract properties, so a receiver can branch on the subtype to find any
 * extra data.
 */
package com.dormevan.thirtydayfitness.ui.exercises.details

import android.os.Parcelable
import androidx.annotation.Keep
import app.exercises.source.ExerciseOrigin
import com.dormevan.thirtydayfitness.ui.exercises.replace.ReplaceExerciseOptions
import kotlinx.android.parcel.Parcelize

@Keep
sealed class ExerciseDetailsLoadOptions : Parcelable {

    abstract val exerciseId: String
    abstract val exerciseSource: ExerciseOrigin

    @Keep
    @Parcelize
    data class NoAction(
        override val exerciseId: String,
        override val exerciseSource: ExerciseOrigin
    ) : ExerciseDetailsLoadOptions()

    /**
     * Only this variant also carries ReplaceExerciseOptions, alongside the shared id and origin.
     */
    @Keep
    @Parcelize
    data class ReplaceAction(
        override val exerciseId: String,
        override val exerciseSource: ExerciseOrigin,
        val replaceExerciseOptions: ReplaceExerciseOptions
    ) : ExerciseDetailsLoadOptions()
}
