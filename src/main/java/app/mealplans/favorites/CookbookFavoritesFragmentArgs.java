/*
 * Reads the optional dayMealId argument for the cookbook favorites screen from a navigation
 * Bundle. fromBundle copies the value into a map only when the key is present, so getDayMealId
 * returns null both when the key is missing and when it holds null. equals still tells those two
 * cases apart by key presence.
 */
package app.mealplans.favorites;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;


import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId;

import java.io.Serializable;
import java.util.HashMap;

public class CookbookFavoritesFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static CookbookFavoritesFragmentArgs fromBundle(Bundle bundle) {
        CookbookFavoritesFragmentArgs cookbookFavoritesFragmentArgs = new CookbookFavoritesFragmentArgs();
        // No default applies: an absent key leaves the map empty, and a present key is stored even
        // when its value is null.
        bundle.setClassLoader(CookbookFavoritesFragmentArgs.class.getClassLoader()); if (bundle.containsKey("dayMealId")) {
            // The type check runs only when the key is present, so an unsupported type goes
            // unnoticed for a Bundle without it.
            if (!Parcelable.class.isAssignableFrom(DayMealId.class) && !Serializable.class.isAssignableFrom(DayMealId.class)) {
                throw new UnsupportedOperationException(DayMealId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            cookbookFavoritesFragmentArgs.arguments.put("dayMealId", (DayMealId) bundle.get("dayMealId"));
            return cookbookFavoritesFragmentArgs;
        }
        return cookbookFavoritesFragmentArgs;
    }

    public DayMealId getDayMealId() {
        return (DayMealId) this.arguments.get("dayMealId");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || CookbookFavoritesFragmentArgs.class != obj.getClass()) {
            return false;
        }
        CookbookFavoritesFragmentArgs cookbookFavoritesFragmentArgs = (CookbookFavoritesFragmentArgs) obj;
        if (this.arguments.containsKey("dayMealId") != cookbookFavoritesFragmentArgs.arguments.containsKey("dayMealId")) {
            return false;
        }
        return getDayMealId() != null ? getDayMealId().equals(cookbookFavoritesFragmentArgs.getDayMealId()) : cookbookFavoritesFragmentArgs.getDayMealId() == null;
    }

    @Override
    public int hashCode() {
        // Null counts as 0, so both an absent key and a null value give 31; a hash of 5 gives 36.
        return 31 + (getDayMealId() != null ? getDayMealId().hashCode() : 0);
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder builder = new StringBuilder("CookbookFavoritesFragmentArgs{dayMealId=");
        builder.append(getDayMealId());
        builder.append("}");
        return builder.toString();
    }
}
