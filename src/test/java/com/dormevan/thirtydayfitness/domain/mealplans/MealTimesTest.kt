/*
 * Writes MealTimes singletons into a Bundle, flattens the Bundle into a Parcel and reads it back,
 * then checks that the values read are the very same instances, not equal copies.
 */
package com.dormevan.thirtydayfitness.domain.mealplans

import android.os.Bundle
import android.os.Parcel
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Meal times as the meal-plan screens hand them on: parcelled in arguments. */
@RunWith(RobolectricTestRunner::class)
class MealTimesTest {

    @Test
    fun mealTimesSurviveParcellingAsTheirSingletons() {
        val bundle = Bundle().apply {
            putParcelable("breakfast", MealTimes.Breakfast)
            putParcelable("dinner", MealTimes.Dinner)
        }
        val parcel = Parcel.obtain()
        bundle.writeToParcel(parcel, 0)
        // Reading must start at position 0, where writing began; otherwise the parcel would be
        // read from its end.
        parcel.setDataPosition(0)
        // The class loader is set before any getParcelable, so the bundle can find the MealTimes
        // classes when it unparcels them.
        val read = Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = MealTimes::class.java.classLoader }
        parcel.recycle()

        // assertSame checks identity, so reading must return the existing objects rather than new
        // ones.
        assertSame(MealTimes.Breakfast, read.getParcelable<MealTimes>("breakfast"))
        assertSame(MealTimes.Dinner, read.getParcelable<MealTimes>("dinner"))
    }
}
