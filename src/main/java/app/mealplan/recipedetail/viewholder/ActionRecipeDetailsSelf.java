/*
 * Describes a navigation action from the recipe details screen back to itself, carrying two
 * required arguments. The constructor rejects null for either argument and stores both in a map
 * keyed by argument name. getArguments later copies that map into a Bundle, choosing putParcelable
 * or putSerializable from each argument's declared type. The getters read the same map, and
 * equals, hashCode and toString are built from them plus the action id.
 */
package app.mealplan.recipedetail.viewholder;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;


import com.dormevan.thirtydayfitness.R;
import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger;
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsLoadOptions;

import java.io.Serializable;
import java.util.HashMap;

public class ActionRecipeDetailsSelf implements NavDirections {
    /**
     * Keys are the argument names "openActions" and "recipeDetailsTrigger"; the map is raw-typed,
     * so the getters cast on read, and every later method checks for a key before using it.
     */
    public final HashMap arguments = new HashMap();

    public ActionRecipeDetailsSelf(RecipeDetailsLoadOptions recipeDetailsLoadOptions, RecipeDetailsTrigger recipeDetailsTrigger, RecipeDetailsActionMarker recipeDetailsActionMarker) {
        // openActions is tested first, so when both are null the message names openActions; if
        // only the trigger is null, openActions is already in the map, but the exception means the
        // instance is never returned.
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
        // Navigation uses this resource id to find the action in the graph, and the same id is
        // mixed into hashCode and printed by toString.
        return R.id.action_recipeDetails_self;
    }

    @Override // androidx.navigation.NavDirections
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("openActions")) {
            RecipeDetailsLoadOptions recipeDetailsLoadOptions = (RecipeDetailsLoadOptions) this.arguments.get("openActions");
            // The Parcelable test is on the declared class, so the branch is fixed for a given
            // build; a null value goes to putParcelable and is stored as null rather than
            // throwing.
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
            // A type that is neither Parcelable nor Serializable throws here, when the Bundle is
            // built, not at construction.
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
        if (obj == null || ActionRecipeDetailsSelf.class != obj.getClass()) {
            return false;
        }
        ActionRecipeDetailsSelf actionRecipeDetailsSelf = (ActionRecipeDetailsSelf) obj;
        // Key presence is compared before the values, so a map lacking a key is unequal to one
        // holding null under it, though both getters return null.
        if (this.arguments.containsKey("openActions") != actionRecipeDetailsSelf.arguments.containsKey("openActions")) {
            return false;
        }
        if (getOpenActions() != null ? !getOpenActions().equals(actionRecipeDetailsSelf.getOpenActions()) : actionRecipeDetailsSelf.getOpenActions() != null) {
            return false;
        }
        if (this.arguments.containsKey("recipeDetailsTrigger") != actionRecipeDetailsSelf.arguments.containsKey("recipeDetailsTrigger")) {
            return false;
        }
        if (getRecipeDetailsTrigger() != null ? !getRecipeDetailsTrigger().equals(actionRecipeDetailsSelf.getRecipeDetailsTrigger()) : actionRecipeDetailsSelf.getRecipeDetailsTrigger() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null hashes count as 0 and the multiplier is 31: argument hashes 1 and 2 give ((1 + 31)
        // * 31 + 2) * 31 + id = 30814 + id, with int overflow wrapping silently.
        return (((getOpenActions() != null ? getOpenActions().hashCode() : 0) + 31) * 31 + (getRecipeDetailsTrigger() != null ? getRecipeDetailsTrigger().hashCode() : 0)) * 31 + R.id.action_recipeDetails_self;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder builder = new StringBuilder("ActionRecipeDetailsSelf(actionId=").append(R.id.action_recipeDetails_self).append("){openActions=");
        builder.append(getOpenActions());
        builder.append(", recipeDetailsTrigger=");
        builder.append(getRecipeDetailsTrigger());
        builder.append("}");
        return builder.toString();
    }
}
