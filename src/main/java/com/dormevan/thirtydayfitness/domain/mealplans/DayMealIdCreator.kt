/*
 * Reads a DayMealId back in the same order that DayMealId.writeToParcel wrote it: the date first,
 * then the meal time.
 */
package com.dormevan.thirtydayfitness.domain.mealplans

import android.os.Parcel
import android.os.Parcelable

import java.time.LocalDate

class DayMealIdCreator : Parcelable.Creator<DayMealId> {
    override fun createFromParcel(parcel: Parcel): DayMealId {
        return DayMealId(
            parcel.readSerializable() as LocalDate,
            parcel.readParcelable<MealTimes>(DayMealId::class.java.classLoader)!!
        )
    }

    override fun newArray(size: Int): Array<DayMealId?> {
        return arrayOfNulls(size)
    }
}
