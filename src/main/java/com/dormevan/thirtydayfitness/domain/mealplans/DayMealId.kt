/*
 * Pairs a date with a meal time and parcels the two in a fixed order, date first, which
 * DayMealIdCreator reads back.
 */
package com.dormevan.thirtydayfitness.domain.mealplans

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.time.LocalDate

@Keep
data class DayMealId(
    val date: LocalDate,
    val meal: MealTimes
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // LocalDate is Serializable rather than Parcelable, so it is written this way.
        parcel.writeSerializable(date)
        parcel.writeParcelable(meal, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DayMealId> = DayMealIdCreator()
    }
}
