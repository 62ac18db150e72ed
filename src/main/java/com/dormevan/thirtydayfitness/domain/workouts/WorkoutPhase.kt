/*
 * Lets the three workout phases travel in a Parcel by name: writeToParcel stores the constant's
 * name, and CREATOR turns it back into a constant with valueOf.
 */
package com.dormevan.thirtydayfitness.domain.workouts

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
enum class WorkoutPhase : Parcelable {
    WARMUP,

    WORKOUT,

    COOLDOWN;

    class PhaseCreator : Parcelable.Creator<WorkoutPhase> {
        override fun createFromParcel(source: Parcel) : WorkoutPhase {
            // Renaming a constant breaks parcels that hold the old name, because valueOf throws on
            // it, and the !! throws on a null string.
            return WorkoutPhase.valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<WorkoutPhase?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<WorkoutPhase> = PhaseCreator()
    }
}
