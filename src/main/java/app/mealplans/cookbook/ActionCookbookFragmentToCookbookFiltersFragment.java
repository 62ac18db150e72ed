/*
 * Describes the navigation action R.id.action_cookbookFragment_to_cookbookFiltersFragment with one
 * required String argument, query. Both constructors end in the two-argument form, which refuses a
 * null query, so the map always holds the key after construction. getArguments writes it into a
 * Bundle under "query", the same key that CookbookFiltersDialogFragmentArgs.fromBundle requires.
 */
package app.mealplans.cookbook;

import android.os.Bundle;

import com.dormevan.thirtydayfitness.R;

import java.util.HashMap;

public class ActionCookbookFragmentToCookbookFiltersFragment implements androidx.navigation.NavDirections {
   public final HashMap arguments
      = new HashMap();

   public ActionCookbookFragmentToCookbookFiltersFragment(String query) {
      // The one-argument form passes a null marker, which only picks the checking constructor
      // below.
      this(query, null);
   }

   // The marker parameter carries no data.
   public ActionCookbookFragmentToCookbookFiltersFragment(String query, EmptyArgsMarker marker) {
      // A null query throws IllegalArgumentException before anything is stored.
      if (query != null) {
         this.arguments.put("query", query);
      } else {
         throw new IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.");
      }
   }

   @Override
   public Bundle getArguments() {
      Bundle bundle = new Bundle();
      if (this.arguments.containsKey("query")) {
         bundle.putString("query", (String)this.arguments.get("query"));
      }

      return bundle;
   }

   @Override
   public int getActionId() {
      return R.id.action_cookbookFragment_to_cookbookFiltersFragment;
   }

   public String getQuery() {
      return (String)this.arguments.get("query");
   }

   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (object != null && ActionCookbookFragmentToCookbookFiltersFragment.class == object.getClass()) {
         ActionCookbookFragmentToCookbookFiltersFragment other = (ActionCookbookFragmentToCookbookFiltersFragment)object;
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
      // Example: query "a", whose String hash is 97, gives (31*31+97)*31 + id = 1058*31 + id =
      // 32798 + id.
      return (result * 31 + queryHash) * 31 + R.id.action_cookbookFragment_to_cookbookFiltersFragment;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ActionCookbookFragmentToCookbookFiltersFragment(actionId=");
      builder.append(R.id.action_cookbookFragment_to_cookbookFiltersFragment);
      builder.append("){query=");
      builder.append(this.getQuery());
      builder.append("}");
      return builder.toString();
   }
}
