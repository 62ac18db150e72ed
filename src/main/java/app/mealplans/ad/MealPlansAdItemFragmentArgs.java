/*
 * Carries three integer navigation arguments, title, subtitle and centreImage, in the public
 * arguments map, boxed as Integer. Instances come from fromBundle, which rejects a received Bundle
 * unless all three keys are present, or from Builder, which takes all three values up front.
 * toBundle writes the values back under the same keys. The getters unbox the stored values, so
 * equals, hashCode and toString expect every key to be set.
 */
package app.mealplans.ad;

import android.os.Bundle;

import java.util.HashMap;

public class MealPlansAdItemFragmentArgs implements androidx.navigation.NavArgs {
   public final HashMap arguments
      = new HashMap();

   public MealPlansAdItemFragmentArgs() {
   }

   public static MealPlansAdItemFragmentArgs fromBundle(Bundle bundle) {
      MealPlansAdItemFragmentArgs result = new MealPlansAdItemFragmentArgs();
      // Sets the loader the Bundle uses if it has to unparcel its contents before the reads below.
      bundle.setClassLoader(MealPlansAdItemFragmentArgs.class.getClassLoader());
      // Keys are checked in the order title, subtitle, centreImage, so the exception names the
      // first missing one.
      if (bundle.containsKey("title")) {
         int value = bundle.getInt("title");
         result.arguments.put("title", value);
         if (bundle.containsKey("subtitle")) {
            value = bundle.getInt("subtitle");
            result.arguments.put("subtitle", value);
            if (bundle.containsKey("centreImage")) {
               value = bundle.getInt("centreImage");
               result.arguments.put("centreImage", value);
               return result;
            } else {
               throw new IllegalArgumentException("Required argument \"centreImage\" is missing and does not have an android:defaultValue");
            }
         } else {
            throw new IllegalArgumentException("Required argument \"subtitle\" is missing and does not have an android:defaultValue");
         }
      } else {
         throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
      }
   }

   public Bundle toBundle() {
      Bundle bundle = new Bundle();
      // Only keys present in the map are written, always in this fixed order.
      for (String key : new String[] {"title", "subtitle", "centreImage"}) {
         if (this.arguments.containsKey(key)) {
            bundle.putInt(key, (Integer) this.arguments.get(key));
         }
      }
      return bundle;
   }

   public int getCentreImage() {
      // Unboxing the null returned for a missing key throws NullPointerException, so this getter
      // and the two below need their key set.
      return (Integer)this.arguments.get("centreImage");
   }

   public int getSubtitle() {
      return (Integer)this.arguments.get("subtitle");
   }

   public int getTitle() {
      return (Integer)this.arguments.get("title");
   }

   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (object != null && MealPlansAdItemFragmentArgs.class == object.getClass()) {
         MealPlansAdItemFragmentArgs other = (MealPlansAdItemFragmentArgs)object;
         if (this.arguments.containsKey("title") != other.arguments.containsKey("title")) {
            return false;
         } else if (this.getTitle() != other.getTitle()) {
            return false;
         } else if (this.arguments.containsKey("subtitle") != other.arguments.containsKey("subtitle")) {
            return false;
         } else if (this.getSubtitle() != other.getSubtitle()) {
            return false;
         } else if (this.arguments.containsKey("centreImage") != other.arguments.containsKey("centreImage")) {
            return false;
         } else {
            return this.getCentreImage() == other.getCentreImage();
         }
      } else {
         return false;
      }
   }

   public int hashCode() {
      // Example: title 1, subtitle 2 and centreImage 3 give ((1+31)*31+2)*31+3 = 994*31+3 = 30817;
      // large resource ids make the int arithmetic wrap, which Java allows without error.
      return ((this.getTitle() + 31) * 31 + this.getSubtitle()) * 31 + this.getCentreImage();
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("MealPlansAdItemFragmentArgs{title=");
      builder.append(this.getTitle());
      builder.append(", subtitle=");
      builder.append(this.getSubtitle());
      builder.append(", centreImage=");
      builder.append(this.getCentreImage());
      builder.append("}");
      return builder.toString();
   }

   // Copies the given argument map; the marker parameter carries no data.
   public MealPlansAdItemFragmentArgs(HashMap argumentsMap, MealPlansMarker marker) {
      // putAll copies the entries, so later changes to the source map, such as a Builder's, do not
      // reach this instance.
      this.arguments.putAll(argumentsMap);
   }

   public static class Builder {
      public final HashMap arguments;

      /**
       * All three keys are set here, so build always yields args whose getters find every key.
       */
      public Builder(int title, int subtitle, int centreImage) {
         this.arguments = new HashMap();
         this.arguments.put("title", title);
         this.arguments.put("subtitle", subtitle);
         this.arguments.put("centreImage", centreImage);
      }

      public MealPlansAdItemFragmentArgs build() {
         // The null marker only selects the map-copying constructor.
         return new MealPlansAdItemFragmentArgs(this.arguments, null);
      }
   }
}
