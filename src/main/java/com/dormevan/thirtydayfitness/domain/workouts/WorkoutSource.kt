/*
 * Records where a workout came from (a plan week, a challenge day, the library or a past
 * completion) as a sealed hierarchy that can be parcelled, and whose subclasses get generated
 * Moshi JSON adapters. Each subclass writes its fields in a fixed order, and its own CREATOR reads
 * them back in that same order, so the two must change together. The base class sets
 * generateAdapter = false, so Moshi generates no adapter for WorkoutSource itself.
 */
package com.dormevan.thirtydayfitness.domain.workouts

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

import java.util.Date

@JsonClass(generateAdapter = false)
@Keep
sealed class WorkoutSource : Parcelable {

    @JsonClass(generateAdapter = true)
    @Keep
    data class Plan(val weekNumber: Int, val scheduledWorkoutId: String, val isReplacement: Boolean = false) : WorkoutSource() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Plan> = PlanCreator()
        }

        class PlanCreator : Parcelable.Creator<Plan> {
            override fun createFromParcel(source: Parcel): Plan {
                // Arguments are evaluated left to right, matching the write order: week number,
                // then id, then isReplacement stored as 1 or 0; any non-zero int reads back as
                // true.
                return Plan(source.readInt(), source.readString()!!, source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Plan?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(weekNumber)
            dest.writeString(scheduledWorkoutId)
            dest.writeInt(if (isReplacement) 1 else 0)
        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class Challenge(val id: String, val level: Int, val day: Int) : WorkoutSource() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Challenge> = ChallengeCreator()
        }

        class ChallengeCreator : Parcelable.Creator<Challenge> {
            override fun createFromParcel(source: Parcel): Challenge {
                // Reads id, level and day in the order writeToParcel wrote them; swapping level
                // and day would not fail, since both are ints, but would silently exchange their
                // values.
                return Challenge(source.readString()!!, source.readInt(), source.readInt())
            }

            override fun newArray(size: Int): Array<Challenge?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeInt(level)
            dest.writeInt(day)
        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    // _foo is a placeholder property; Library carries no other data.
    data class Library(val _foo: Boolean = false) : WorkoutSource() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Library> = LibraryCreator()
        }

        class LibraryCreator : Parcelable.Creator<Library> {
            override fun createFromParcel(source: Parcel): Library {
                return Library(source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Library?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // One int is always written for the placeholder, so LibraryCreator always has exactly
            // one int to read back.
            dest.writeInt(if (_foo) 1 else 0)
        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class History(val completionDate: Date) : WorkoutSource() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<History> = HistoryCreator()
        }

        class HistoryCreator : Parcelable.Creator<History> {
            override fun createFromParcel(source: Parcel): History {
                // readSerializable returns a nullable value, so this cast throws if the stream
                // held anything other than a Date, including null.
                return History(source.readSerializable() as Date)
            }

            override fun newArray(size: Int): Array<History?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(completionDate)
        }
    }
}
