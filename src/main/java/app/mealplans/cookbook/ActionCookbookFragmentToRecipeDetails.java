/*
 * Describes the navigation action R.id.action_cookbookFragment_to_recipeDetails with two required
 * arguments: a RecipeDetailsLoadOptions under "openActions" and a RecipeDetailsTrigger under
 * "recipeDetailsTrigger". Both constructors end in the three-argument form, which rejects nulls,
 * so after construction the map holds both keys with non-null values. getArguments picks, for each
 * value, between the Parcelable and Serializable Bundle setters by its declared type. equals,
 * hashCode and toString read both values through the getters.
 */
package app.mealplans.cookbook;

import android.os.Bundle;
import android.os.Parcelable;

import com.dormevan.thirtydayfitness.R;
import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger;
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsLoadOptions;

import java.io.Serializable;
import java.util.HashMap;

public class ActionCookbookFragmentToRecipeDetails implements androidx.navigation.NavDirections {
   public final HashMap arguments
      = new HashMap();

   public ActionCookbookFragmentToRecipeDetails(RecipeDetailsLoadOptions openActions, RecipeDetailsTrigger recipeDetailsTrigger) {
      // The null marker only routes to the checking constructor below.
      this(openActions, recipeDetailsTrigger, null);
   }

   // The marker parameter carries no data.
   public ActionCookbookFragmentToRecipeDetails(RecipeDetailsLoadOptions openActions, RecipeDetailsTrigger recipeDetailsTrigger, EmptyArgsMarker marker) {
      // openActions is checked first, so when both are null the exception names openActions and
      // nothing is stored.
      if (openActions != null) {
         this.arguments.put("openActions", openActions);
         if (recipeDetailsTrigger != null) {
            this.arguments.put("recipeDetailsTrigger", recipeDetailsTrigger);
         } else {
            throw new IllegalArgumentException("Argument \"recipeDetailsTrigger\" is marked as non-null but was passed a null value.");
         }
      } else {
         throw new IllegalArgumentException("Argument \"openActions\" is marked as non-null but was passed a null value.");
      }
   }

   @Override
   public Bundle getArguments() {
      Bundle bundle = new Bundle();
      if (this.arguments.containsKey("openActions")) {
         RecipeDetailsLoadOptions openActions = (RecipeDetailsLoadOptions)this.arguments.get("openActions");
         // Parcelable types go to putParcelable; otherwise a Serializable type goes to
         // putSerializable, and a type that is neither throws UnsupportedOperationException here
         // rather than at construction.
         if (!Parcelable.class.isAssignableFrom(RecipeDetailsLoadOptions.class) && openActions != null) {
            if (Serializable.class.isAssignableFrom(RecipeDetailsLoadOptions.class)) {
               bundle.putSerializable("openActions", (Serializable)Serializable.class.cast(openActions));
            } else {
               StringBuilder message = new StringBuilder();
               message.append(RecipeDetailsLoadOptions.class.getName());
               message.append(" must implement Parcelable or Serializable or must be an Enum.");
               throw new UnsupportedOperationException(message.toString());
            }
         } else {
            // Parcelable.class.cast passes null through, so a null value would be stored as a null
            // entry.
            bundle.putParcelable("openActions", (Parcelable)Parcelable.class.cast(openActions));
         }
      }

      if (this.arguments.containsKey("recipeDetailsTrigger")) {
         RecipeDetailsTrigger trigger = (RecipeDetailsTrigger)this.arguments.get("recipeDetailsTrigger");
         // The same choice as for openActions, made from RecipeDetailsTrigger's declared class.
         if (!Parcelable.class.isAssignableFrom(RecipeDetailsTrigger.class) && trigger != null) {
            if (Serializable.class.isAssignableFrom(RecipeDetailsTrigger.class)) {
               bundle.putSerializable("recipeDetailsTrigger", (Serializable)Serializable.class.cast(trigger));
            } else {
               StringBuilder message = new StringBuilder();
               message.append(RecipeDetailsTrigger.class.getName());
               message.append(" must implement Parcelable or Serializable or must be an Enum.");
               throw new UnsupportedOperationException(message.toString());
            }
         } else {
            bundle.putParcelable("recipeDetailsTrigger", (Parcelable)Parcelable.class.cast(trigger));
         }
      }

      return bundle;
   }

   @Override
   public int getActionId() {
      return R.id.action_cookbookFragment_to_recipeDetails;
   }

   public RecipeDetailsLoadOptions getOpenActions() {
      return (RecipeDetailsLoadOptions)this.arguments.get("openActions");
   }

   public RecipeDetailsTrigger getRecipeDetailsTrigger() {
      return (RecipeDetailsTrigger)this.arguments.get("recipeDetailsTrigger");
   }

   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (object != null && ActionCookbookFragmentToRecipeDetails.class == object.getClass()) {
         ActionCookbookFragmentToRecipeDetails other = (ActionCookbookFragmentToRecipeDetails)object;
         // Unequal openActions return false at once; only when they match does the check go on to
         // the trigger.
         if (this.arguments.containsKey("openActions") != other.arguments.containsKey("openActions")) {
            return false;
         } else if (this.getOpenActions() != null) {
            if (!this.getOpenActions().equals(other.getOpenActions())) {
               return false;
            }
         } else if (other.getOpenActions() != null) {
            return false;
         }

         if (this.arguments.containsKey("recipeDetailsTrigger") != other.arguments.containsKey("recipeDetailsTrigger")) {
            return false;
         } else if (this.getRecipeDetailsTrigger() != null) {
            // This result decides the whole comparison, since openActions already matched.
            return this.getRecipeDetailsTrigger().equals(other.getRecipeDetailsTrigger());
         } else {
            return other.getRecipeDetailsTrigger() == null;
         }
      } else {
         return false;
      }
   }

   public int hashCode() {
      // Starting at 0 means a null trigger adds nothing to the sum below.
      int triggerHash = 0;
      int openActionsHash;
      if (this.getOpenActions() != null) {
         openActionsHash = this.getOpenActions().hashCode();
      } else {
         openActionsHash = 0;
      }

      // Example: an openActions hash of 1 and a trigger hash of 2 give ((1+31)*31+2)*31 + id =
      // 994*31 + id = 30814 + id, with int overflow wrapping as usual.
      int result = (openActionsHash + 31) * 31;
      if (this.getRecipeDetailsTrigger() != null) {
         triggerHash = this.getRecipeDetailsTrigger().hashCode();
      }

      return (result + triggerHash) * 31 + R.id.action_cookbookFragment_to_recipeDetails;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ActionCookbookFragmentToRecipeDetails(actionId=");
      builder.append(R.id.action_cookbookFragment_to_recipeDetails);
      builder.append("){openActions=");
      builder.append(this.getOpenActions());
      builder.append(", recipeDetailsTrigger=");
      builder.append(this.getRecipeDetailsTrigger());
      builder.append("}");
      return builder.toString();
   }
}
