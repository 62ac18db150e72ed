/*
 * Holds a position as a circuit index plus a set index, and sends it through an Android Parcel as
 * two ints, circuitIndex first.
 */
package com.dormevan.thirtydayfitness.domain.workouts

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CircuitExerciseIndex(val circuitIndex: Int, val setIndex: Int) : Parcelable {
    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<CircuitExerciseIndex> {
                override fun createFromParcel(parcel: Parcel): CircuitExerciseIndex {
                    return CircuitExerciseIndex(parcel)
                }

                override fun newArray(size: Int): Array<CircuitExerciseIndex?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the two ints in the same order writeToParcel writes them. If one side swapped its
     * order, the value (2, 5) would come back as (5, 2).
     */
    private constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.circuitIndex)
        parcel.writeInt(this.setIndex)
    }
}
