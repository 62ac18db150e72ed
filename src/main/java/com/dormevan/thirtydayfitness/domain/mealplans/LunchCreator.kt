/*
 * Rebuilds the Lunch singleton from a parcel by checking the int marker that Lunch.writeToParcel
 * writes.
 */
package com.dormevan.thirtydayfitness.domain.mealplans

import android.os.Parcel
import android.os.Parcelable

class LunchCreator : Parcelable.Creator<MealTimes.Lunch> {
    override fun createFromParcel(parcel: Parcel): MealTimes.Lunch? {
        // Zero yields null, and any other value yields Lunch.
        return if (parcel.readInt() != 0) MealTimes.Lunch else null
    }

    override fun newArray(size: Int): Array<MealTimes.Lunch?> {
        return arrayOfNulls(size)
    }
}
