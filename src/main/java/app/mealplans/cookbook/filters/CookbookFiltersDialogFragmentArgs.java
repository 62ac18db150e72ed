/*
 * Reads the required String argument "query" from a received Bundle into the public arguments map.
 * fromBundle rejects both a missing key and a null value with IllegalArgumentException. Any
 * instance it returns therefore holds a non-null query, which getQuery, equals, hashCode and
 * toString read back.
 */
package app.mealplans.cookbook.filters;

import android.os.Bundle;

import java.util.HashMap;

public class CookbookFiltersDialogFragmentArgs implements androidx.navigation.NavArgs {
   public final HashMap arguments
      = new HashMap();

   public static CookbookFiltersDialogFragmentArgs fromBundle(Bundle bundle) {
      CookbookFiltersDialogFragmentArgs result = new CookbookFiltersDialogFragmentArgs();
      // Sets the loader the Bundle uses if it must unparcel its contents before getString.
      bundle.setClassLoader(CookbookFiltersDialogFragmentArgs.class.getClassLoader());
      // A missing key and a null value get different messages, so the exception shows which case
      // occurred.
      if (bundle.containsKey("query")) {
         String query = bundle.getString("query");
         if (query != null) {
            result.arguments.put("query", query);
            return result;
         } else {
            throw new IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.");
         }
      } else {
         throw new IllegalArgumentException("Required argument \"query\" is missing and does not have an android:defaultValue");
      }
   }

   public String getQuery() {
      return (String)this.arguments.get("query");
   }

   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (object != null && CookbookFiltersDialogFragmentArgs.class == object.getClass()) {
         CookbookFiltersDialogFragmentArgs other = (CookbookFiltersDialogFragmentArgs)object;
         if (this.arguments.containsKey("query") != other.arguments.containsKey("query")) {
            return false;
         } else {
            // Compares by String content, with a null matching only another null.
            return this.getQuery() != null ? this.getQuery().equals(other.getQuery()) : other.getQuery() == null;
         }
      } else {
         return false;
      }
   }

   public int hashCode() {
      byte seed = 0;
      int queryHash;
      if (this.getQuery() != null) {
         queryHash = this.getQuery().hashCode();
      } else {
         queryHash = 0;
      }

      int result = seed + 31;
      // Example: query "a", whose String hash is 97, gives 31 + 97 = 128.
      return result + queryHash;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("CookbookFiltersDialogFragmentArgs{query=");
      builder.append(this.getQuery());
      builder.append("}");
      return builder.toString();
   }
}
