/*
 * Wraps a recipe's string id so it can be parceled. The value is written as one string, which
 * RecipeIdCreator reads back.
 */
package com.dormevan.thirtydayfitness.domain.mealplans

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class RecipeId(val value: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecipeId> = RecipeIdCreator()
    }
}
