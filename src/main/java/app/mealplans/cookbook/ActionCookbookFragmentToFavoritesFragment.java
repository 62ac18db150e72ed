/*
 * Describes the navigation action R.id.action_cookbookFragment_to_favoritesFragment with an
 * optional DayMealId argument. The key is set only through setDayMealId, which returns the same
 * instance so calls can chain. getArguments later packs whatever was set into a Bundle. equals
 * tells an unset argument from one set to null by key presence, while hashCode and toString only
 * see the value.
 */
package app.mealplans.cookbook;

import android.os.Bundle;
import android.os.Parcelable;

import com.dormevan.thirtydayfitness.R;
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId;

import java.io.Serializable;
import java.util.HashMap;

public class ActionCookbookFragmentToFavoritesFragment implements androidx.navigation.NavDirections {
   public final HashMap arguments
      = new HashMap();

   public ActionCookbookFragmentToFavoritesFragment() {
   }

   // The marker parameter carries no data.
   public ActionCookbookFragmentToFavoritesFragment(EmptyArgsMarker marker) {
   }

   @Override
   public Bundle getArguments() {
      Bundle bundle = new Bundle();
      if (this.arguments.containsKey("dayMealId")) {
         DayMealId dayMealId = (DayMealId)this.arguments.get("dayMealId");
         // The choice rests on DayMealId's declared class, not the runtime value: Parcelable types
         // and null values go through putParcelable, other Serializable types through
         // putSerializable, and anything else throws UnsupportedOperationException.
         if (!Parcelable.class.isAssignableFrom(DayMealId.class) && dayMealId != null) {
            if (Serializable.class.isAssignableFrom(DayMealId.class)) {
               bundle.putSerializable("dayMealId", (Serializable)Serializable.class.cast(dayMealId));
            } else {
               StringBuilder message = new StringBuilder();
               message.append(DayMealId.class.getName());
               message.append(" must implement Parcelable or Serializable or must be an Enum.");
               throw new UnsupportedOperationException(message.toString());
            }
         } else {
            bundle.putParcelable("dayMealId", (Parcelable)Parcelable.class.cast(dayMealId));
         }
      }

      return bundle;
   }

   @Override
   public int getActionId() {
      return R.id.action_cookbookFragment_to_favoritesFragment;
   }

   public ActionCookbookFragmentToFavoritesFragment setDayMealId(DayMealId dayMealId) {
      // Storing null still adds the key, so getArguments then writes a null entry rather than
      // leaving it out.
      this.arguments.put("dayMealId", dayMealId);
      return this;
   }

   public DayMealId getDayMealId() {
      // Returns null both when unset and when set to null; check arguments.containsKey to tell the
      // two apart.
      return (DayMealId)this.arguments.get("dayMealId");
   }

   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (object != null && ActionCookbookFragmentToFavoritesFragment.class == object.getClass()) {
         ActionCookbookFragmentToFavoritesFragment other = (ActionCookbookFragmentToFavoritesFragment)object;
         if (this.arguments.containsKey("dayMealId") != other.arguments.containsKey("dayMealId")) {
            return false;
         } else {
            return this.getDayMealId() != null ? this.getDayMealId().equals(other.getDayMealId()) : other.getDayMealId() == null;
         }
      } else {
         return false;
      }
   }

   public int hashCode() {
      byte seed = 0;
      int dayMealIdHash;
      if (this.getDayMealId() != null) {
         dayMealIdHash = this.getDayMealId().hashCode();
      } else {
         dayMealIdHash = 0;
      }

      int result = seed + 31;
      // Example: with no value the hash is (31*31+0)*31 + id = 29791 + id.
      return (result * 31 + dayMealIdHash) * 31 + R.id.action_cookbookFragment_to_favoritesFragment;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ActionCookbookFragmentToFavoritesFragment(actionId=");
      builder.append(R.id.action_cookbookFragment_to_favoritesFragment);
      builder.append("){dayMealId=");
      builder.append(this.getDayMealId());
      builder.append("}");
      return builder.toString();
   }
}
