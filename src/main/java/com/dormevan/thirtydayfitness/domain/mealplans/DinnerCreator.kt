/*
 * Rebuilds the Dinner singleton from a parcel by checking the int marker that Dinner.writeToParcel
 * writes.
 */
package com.dormevan.thirtydayfitness.domain.mealplans

import android.os.Parcel
import android.os.Parcelable

class DinnerCreator : Parcelable.Creator<MealTimes.Dinner> {
    override fun createFromParcel(parcel: Parcel): MealTimes.Dinner? {
        // Zero yields null, and any other value yields Dinner.
        return if (parcel.readInt() != 0) MealTimes.Dinner else null
    }

    override fun newArray(size: Int): Array<MealTimes.Dinner?> {
        return arrayOfNulls(size)
    }
}
