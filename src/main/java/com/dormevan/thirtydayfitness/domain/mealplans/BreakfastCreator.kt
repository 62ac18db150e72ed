/*
 * Rebuilds the Breakfast singleton from a parcel by reading the int marker that
 * Breakfast.writeToParcel writes.
 */
package com.dormevan.thirtydayfitness.domain.mealplans

import android.os.Parcel
import android.os.Parcelable

class BreakfastCreator : Parcelable.Creator<MealTimes.Breakfast> {
    override fun createFromParcel(parcel: Parcel): MealTimes.Breakfast? {
        // A zero marker yields null, and any other value yields Breakfast.
        return if (parcel.readInt() != 0) MealTimes.Breakfast else null
    }

    override fun newArray(size: Int): Array<MealTimes.Breakfast?> {
        return arrayOfNulls(size)
    }
}
