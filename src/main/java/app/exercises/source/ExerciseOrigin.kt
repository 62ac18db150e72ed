/*
 * Enum of exercise origins, each carrying a string value, which parcels itself by constant name.
 */
package app.exercises.source

import android.os.Parcel
import android.os.Parcelable

enum class ExerciseOrigin(val value: String) : Parcelable {
    WORKOUT_DETAILS("workout_details"),
    LIBRARY("library"),
    REPLACE("replace");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the constant name rather than value, so createFromParcel can rebuild it with
        // valueOf.
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ExerciseOrigin> {
        override fun createFromParcel(parcel: Parcel): ExerciseOrigin {
            // Throws if the string read is null or names no constant.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ExerciseOrigin?> {
            return arrayOfNulls(size)
        }
    }
}
