/*
 * Moves the replace-recipe sheet's one argument, the day meal id, between a Bundle and a public
 * map keyed by "dayMealId". fromBundle fills the map, and getDayMealId and toBundle read it back.
 * equals, hashCode and toString all go through the getter, so two instances compare by that one
 * value.
 */
package app.mealplans.replace;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation arguments for the replace-recipe sheet: the day meal whose recipe is replaced
 * ("dayMealId", nullable in the meal_plans graph).
 */
public class ReplaceRecipeBottomSheetArgs implements NavArgs {
    /**
     * Holds the arguments by name. A key present with a null value counts as different from an
     * absent key in equals.
     */
    public final HashMap arguments = new HashMap();

    public static ReplaceRecipeBottomSheetArgs fromBundle(Bundle bundle) {
        ReplaceRecipeBottomSheetArgs result = new ReplaceRecipeBottomSheetArgs();
        // Set before reading so the bundle can unmarshal DayMealId with this app's classes.
        bundle.setClassLoader(ReplaceRecipeBottomSheetArgs.class.getClassLoader());
        // A missing key throws, but a key that is present with a null value is accepted and stored
        // as null.
        if (!bundle.containsKey("dayMealId")) {
            throw new IllegalArgumentException("Required argument \"dayMealId\" is missing and does not have an android:defaultValue");
        }
        // Checked at run time on the class, because a type that is neither Parcelable nor
        // Serializable cannot travel in a bundle.
        if (!Parcelable.class.isAssignableFrom(DayMealId.class) && !Serializable.class.isAssignableFrom(DayMealId.class)) {
            throw new UnsupportedOperationException(DayMealId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
        result.arguments.put("dayMealId", (DayMealId) bundle.get("dayMealId"));
        return result;
    }

    public DayMealId getDayMealId() {
        return (DayMealId) this.arguments.get("dayMealId");
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Only a present key is written, so args that were built empty give an empty bundle.
        if (this.arguments.containsKey("dayMealId")) {
            bundle.putParcelable("dayMealId", (DayMealId) this.arguments.get("dayMealId"));
        }
        return bundle;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ReplaceRecipeBottomSheetArgs.class != obj.getClass()) {
            return false;
        }
        ReplaceRecipeBottomSheetArgs that = (ReplaceRecipeBottomSheetArgs) obj;
        // If one side holds the key and the other does not, they are unequal even when both
        // getters return null.
        if (this.arguments.containsKey("dayMealId") != that.arguments.containsKey("dayMealId")) {
            return false;
        }
        return getDayMealId() != null ? getDayMealId().equals(that.getDayMealId()) : that.getDayMealId() == null;
    }

    @Override
    public int hashCode() {
        // Equal args give equal hashes: a null id hashes to 31, and any other id to 31 plus the
        // id's hash.
        return 31 + (getDayMealId() != null ? getDayMealId().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ReplaceRecipeBottomSheetArgs{dayMealId=" + getDayMealId() + "}";
    }
}
