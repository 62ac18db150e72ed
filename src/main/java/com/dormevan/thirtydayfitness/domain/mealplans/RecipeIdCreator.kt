/*
 * Rebuilds a RecipeId from the single string that RecipeId.writeToParcel wrote.
 */
package com.dormevan.thirtydayfitness.domain.mealplans

import android.os.Parcel
import android.os.Parcelable

class RecipeIdCreator : Parcelable.Creator<RecipeId> {
    override fun createFromParcel(parcel: Parcel): RecipeId {
        // The !! throws if the string read back is null.
        return RecipeId(parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<RecipeId?> {
        return arrayOfNulls(size)
    }
}
