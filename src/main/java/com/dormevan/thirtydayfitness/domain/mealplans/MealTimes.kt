/*
 * Defines four meal times, each a singleton object holding a string resource id for its label.
 * Each one writes only an int marker of 1 to a parcel. Its matching creator turns a nonzero marker
 * back into the same object, so reading a meal time from a parcel gives back the singleton rather
 * than a copy.
 */
package com.dormevan.thirtydayfitness.domain.mealplans

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.dormevan.thirtydayfitness.R

@Keep
sealed class MealTimes(val resourceString: Int) : Parcelable {

    @Keep
    object Breakfast : MealTimes(R.string.meal_breakfast) {

        /**
         * JvmField exposes CREATOR as a static field, because Android finds that field by
         * reflection when unparceling, and Keep stops it from being stripped.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Breakfast> = BreakfastCreator()

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    @Keep
    object Lunch : MealTimes(R.string.meal_lunch) {

        @JvmField
        val CREATOR: Parcelable.Creator<Lunch> = LunchCreator()

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    @Keep
    object Snack : MealTimes(R.string.meal_snack) {

        @JvmField
        val CREATOR: Parcelable.Creator<Snack> = SnackCreator()

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    @Keep
    object Dinner : MealTimes(R.string.meal_dinner) {

        @JvmField
        val CREATOR: Parcelable.Creator<Dinner> = DinnerCreator()

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }
    }
}
