/*
 * Identifies the exercise to replace: the workout source, the exercise id, the phase and the
 * circuit position. It is hand-written as a Parcelable so it can travel as a navigation argument.
 * createFromParcel must read the fields in exactly the order writeToParcel writes them.
 */
package com.dormevan.thirtydayfitness.ui.exercises.replace

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dormevan.thirtydayfitness.domain.workouts.CircuitExerciseIndex
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutPhase
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource

@Keep
data class ReplaceExerciseOptions(
    val workoutSource: WorkoutSource,
    val exerciseId: String,
    val workoutPhase: WorkoutPhase,
    val circuitExerciseIndex: CircuitExerciseIndex
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(workoutSource, flags)
        parcel.writeString(exerciseId)
        // The phase is stored by enum name. valueOf throws if the stored name matches no constant.
        parcel.writeString(workoutPhase.name)
        // The index writes itself inline, with no class header. That is why the reader calls
        // CircuitExerciseIndex.CREATOR directly at the same position.
        circuitExerciseIndex.writeToParcel(parcel, 0)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ReplaceExerciseOptions> {
            override fun createFromParcel(parcel: Parcel) =
                ReplaceExerciseOptions(
                    parcel.readParcelable<WorkoutSource>(ReplaceExerciseOptions::class.java.classLoader)!!,
                    parcel.readString()!!,
                    WorkoutPhase.valueOf(parcel.readString()!!),
                    CircuitExerciseIndex.CREATOR.createFromParcel(parcel),
                )

            override fun newArray(size: Int): Array<ReplaceExerciseOptions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
