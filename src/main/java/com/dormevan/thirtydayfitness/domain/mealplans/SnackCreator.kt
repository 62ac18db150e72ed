/*
 * Rebuilds the Snack singleton from a parcel by checking the int marker that Snack.writeToParcel
 * writes.
 */
package com.dormevan.thirtydayfitness.domain.mealplans

import android.os.Parcel
import android.os.Parcelable

class SnackCreator : Parcelable.Creator<MealTimes.Snack> {
    override fun createFromParcel(parcel: Parcel): MealTimes.Snack? {
        // Zero yields null, and any other value yields Snack.
        return if (parcel.readInt() != 0) MealTimes.Snack else null
    }

    override fun newArray(size: Int): Array<MealTimes.Snack?> {
        return arrayOfNulls(size)
    }
}
