/*
 * Describes the navigation action from the favorites screen to recipe details, carrying the same
 * two required arguments that the recipe details screen reads. Both constructors end in the
 * three-argument form, which rejects null for either argument and stores the values in a map keyed
 * by argument name. getArguments turns that map into a Bundle, picking putParcelable or
 * putSerializable per declared type, while the getters, equals, hashCode and toString read the
 * same map and include the action id.
 */
package app.mealplans.favorites;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;


import com.dormevan.thirtydayfitness.R;
import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger;
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsLoadOptions;

import java.io.Serializable;
import java.util.HashMap;

public class ActionFavoritesFragmentToRecipeDetails implements NavDirections {
    /**
     * Raw map from argument name to value; it is public, so entries can change after construction,
     * and getArguments and equals check each key before reading it.
     */
    public final HashMap arguments = new HashMap();

    public ActionFavoritesFragmentToRecipeDetails(RecipeDetailsLoadOptions recipeDetailsLoadOptions, RecipeDetailsTrigger recipeDetailsTrigger) {
        // Passes null as the third argument, so both constructors share the same null checks and
        // storage.
        this(recipeDetailsLoadOptions, recipeDetailsTrigger, null);
    }

    public ActionFavoritesFragmentToRecipeDetails(RecipeDetailsLoadOptions recipeDetailsLoadOptions, RecipeDetailsTrigger recipeDetailsTrigger, FavoritesActionMarker favoritesActionMarker) {
        // openActions is tested first: if both are null the message names openActions, and if only
        // the trigger is null openActions was already stored but the instance is never returned.
        if (recipeDetailsLoadOptions != null) {
            this.arguments.put("openActions", recipeDetailsLoadOptions);
            if (recipeDetailsTrigger != null) {
                this.arguments.put("recipeDetailsTrigger", recipeDetailsTrigger);
                return;
            }
            throw new IllegalArgumentException("Argument \"recipeDetailsTrigger\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Argument \"openActions\" is marked as non-null but was passed a null value.");
    }

    @Override // androidx.navigation.NavDirections
    public int getActionId() {
        // Navigation finds the action in the graph by this id, and it also feeds hashCode and
        // toString.
        return R.id.action_favoritesFragment_to_recipeDetails;
    }

    @Override // androidx.navigation.NavDirections
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("openActions")) {
            RecipeDetailsLoadOptions recipeDetailsLoadOptions = (RecipeDetailsLoadOptions) this.arguments.get("openActions");
            // Which branch runs depends on the declared class, not the value, except that a null
            // value always takes putParcelable and is stored as null; a class that is neither
            // Parcelable nor Serializable throws here, at Bundle time, not in the constructor.
            if (!Parcelable.class.isAssignableFrom(RecipeDetailsLoadOptions.class) && recipeDetailsLoadOptions != null) {
                if (Serializable.class.isAssignableFrom(RecipeDetailsLoadOptions.class)) {
                    bundle.putSerializable("openActions", (Serializable) Serializable.class.cast(recipeDetailsLoadOptions));
                } else {
                    throw new UnsupportedOperationException(RecipeDetailsLoadOptions.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                bundle.putParcelable("openActions", (Parcelable) Parcelable.class.cast(recipeDetailsLoadOptions));
            }
        }
        if (this.arguments.containsKey("recipeDetailsTrigger")) {
            RecipeDetailsTrigger recipeDetailsTrigger = (RecipeDetailsTrigger) this.arguments.get("recipeDetailsTrigger");
            // Same selection for the trigger, under its own key.
            if (!Parcelable.class.isAssignableFrom(RecipeDetailsTrigger.class) && recipeDetailsTrigger != null) {
                if (Serializable.class.isAssignableFrom(RecipeDetailsTrigger.class)) {
                    bundle.putSerializable("recipeDetailsTrigger", (Serializable) Serializable.class.cast(recipeDetailsTrigger));
                } else {
                    throw new UnsupportedOperationException(RecipeDetailsTrigger.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                bundle.putParcelable("recipeDetailsTrigger", (Parcelable) Parcelable.class.cast(recipeDetailsTrigger));
            }
        }
        return bundle;
    }

    public RecipeDetailsLoadOptions getOpenActions() {
        return (RecipeDetailsLoadOptions) this.arguments.get("openActions");
    }

    public RecipeDetailsTrigger getRecipeDetailsTrigger() {
        return (RecipeDetailsTrigger) this.arguments.get("recipeDetailsTrigger");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ActionFavoritesFragmentToRecipeDetails.class != obj.getClass()) {
            return false;
        }
        ActionFavoritesFragmentToRecipeDetails actionFavoritesFragmentToRecipeDetails = (ActionFavoritesFragmentToRecipeDetails) obj;
        // Key presence is compared before the values, so a map lacking a key is unequal to one
        // holding null under it; comparing getClass keeps subclasses from ever matching.
        if (this.arguments.containsKey("openActions") != actionFavoritesFragmentToRecipeDetails.arguments.containsKey("openActions")) {
            return false;
        }
        if (getOpenActions() != null ? !getOpenActions().equals(actionFavoritesFragmentToRecipeDetails.getOpenActions()) : actionFavoritesFragmentToRecipeDetails.getOpenActions() != null) {
            return false;
        }
        if (this.arguments.containsKey("recipeDetailsTrigger") != actionFavoritesFragmentToRecipeDetails.arguments.containsKey("recipeDetailsTrigger")) {
            return false;
        }
        if (getRecipeDetailsTrigger() != null ? !getRecipeDetailsTrigger().equals(actionFavoritesFragmentToRecipeDetails.getRecipeDetailsTrigger()) : actionFavoritesFragmentToRecipeDetails.getRecipeDetailsTrigger() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines both argument hashes, null as 0, then the action id, with multiplier 31: hashes
        // 1 and 2 give ((1 + 31) * 31 + 2) * 31 + id = 30814 + id, overflow wrapping as Java int
        // arithmetic does.
        return (((getOpenActions() != null ? getOpenActions().hashCode() : 0) + 31) * 31 + (getRecipeDetailsTrigger() != null ? getRecipeDetailsTrigger().hashCode() : 0)) * 31 + R.id.action_favoritesFragment_to_recipeDetails;
    }

    @Override // java.lang.Object
    public String toString() {
        // Prints the numeric action id, not its resource name, and a null argument appears as the
        // text null.
        StringBuilder builder = new StringBuilder("ActionFavoritesFragmentToRecipeDetails(actionId=").append(R.id.action_favoritesFragment_to_recipeDetails).append("){openActions=");
        builder.append(getOpenActions());
        builder.append(", recipeDetailsTrigger=");
        builder.append(getRecipeDetailsTrigger());
        builder.append("}");
        return builder.toString();
    }
}
