/*
 * Holds timing and set counters for a live workout and can go into a Bundle as a Parcelable. The
 * two optional times are written as a 1 followed by the value, or a lone 0 when null, and
 * createFromParcel reads them back in the same order, so both methods must change together.
 */
package com.dormevan.thirtydayfitness.ui.liveview

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class WorkoutStats(
    var warmUpTime: Int? = null,
    var coolDownTime: Int? = null,
    var workoutTime: Int = 0,
    var numberOfStartedSets: Int = 0,
    var currentSetProgress: Int = 0
): Parcelable{
    /**
     * Missing parts count as zero: 600 workout seconds, 120 warm-up and no cool-down give 720.
     */
    fun getTotalTime(): Int = workoutTime + (warmUpTime ?: 0) + (coolDownTime ?: 0)

    // The live view's timer records each part's seconds through these.
    @JvmName("recordWarmUpTime")
    fun setWarmUpTime(seconds: Int) { warmUpTime = seconds }

    @JvmName("recordCoolDownTime")
    fun setCoolDownTime(seconds: Int) { coolDownTime = seconds }

    @JvmName("recordWorkoutTime")
    fun setWorkoutTime(seconds: Int) { workoutTime = seconds }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match the reads in createFromParcel exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        (warmUpTime)?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        (coolDownTime)?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run{
            parcel.writeInt(0)
        }
        parcel.writeInt(workoutTime)
        parcel.writeInt(numberOfStartedSets)
        parcel.writeInt(currentSetProgress)
    }

    /**
     * Android looks up the Parcelable creator through a static field named CREATOR, which this
     * named companion supplies.
     */
    companion object CREATOR : Parcelable.Creator<WorkoutStats> {
        override fun createFromParcel(`in`: Parcel): WorkoutStats {
            // Named arguments are evaluated in source order, so each presence flag is read just
            // before its value.
            return WorkoutStats(
                warmUpTime = if (`in`.readInt() != 0) {`in`.readInt()} else {null},
                coolDownTime = if (`in`.readInt() != 0) {`in`.readInt()} else {null},
                workoutTime = `in`.readInt(),
                numberOfStartedSets = `in`.readInt(),
                currentSetProgress = `in`.readInt()
            )
        }

        override fun newArray(size: Int): Array<WorkoutStats?> {
            return arrayOfNulls(size)
        }
    }
}
