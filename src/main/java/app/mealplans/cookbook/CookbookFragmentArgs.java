/*
 * Reads the optional DayMealId navigation argument from a received Bundle into the public
 * arguments map. fromBundle is the only method here that fills the map, and it leaves the map
 * empty when the Bundle has no "dayMealId" key, so getDayMealId then returns null. equals tells an
 * absent key from a stored null, while hashCode and toString see only the value.
 */
package app.mealplans.cookbook;

import android.os.Bundle;
import android.os.Parcelable;

import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId;

import java.io.Serializable;
import java.util.HashMap;

public class CookbookFragmentArgs implements androidx.navigation.NavArgs {
   public final HashMap arguments
      = new HashMap();

   public static CookbookFragmentArgs fromBundle(Bundle bundle) {
      CookbookFragmentArgs result = new CookbookFragmentArgs();
      bundle.setClassLoader(CookbookFragmentArgs.class.getClassLoader());
      if (bundle.containsKey("dayMealId")) {
         // The type check runs before the read, so a DayMealId that is neither Parcelable nor
         // Serializable fails with UnsupportedOperationException even when the stored value is
         // null.
         if (!Parcelable.class.isAssignableFrom(DayMealId.class) && !Serializable.class.isAssignableFrom(DayMealId.class)) {
            StringBuilder message = new StringBuilder();
            message.append(DayMealId.class.getName());
            message.append(" must implement Parcelable or Serializable or must be an Enum.");
            throw new UnsupportedOperationException(message.toString());
         }

         // Bundle.get returns the raw Object; a stored null is kept as a null value with the key
         // present.
         DayMealId dayMealId = (DayMealId)bundle.get("dayMealId");
         result.arguments.put("dayMealId", dayMealId);
         return result;
      } else {
         return result;
      }
   }

   public DayMealId getDayMealId() {
      return (DayMealId)this.arguments.get("dayMealId");
   }

   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (object != null && CookbookFragmentArgs.class == object.getClass()) {
         CookbookFragmentArgs other = (CookbookFragmentArgs)object;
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
      // Example: with no DayMealId the hash is 31 + 0 = 31.
      return result + dayMealIdHash;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("CookbookFragmentArgs{dayMealId=");
      builder.append(this.getDayMealId());
      builder.append("}");
      return builder.toString();
   }
}
