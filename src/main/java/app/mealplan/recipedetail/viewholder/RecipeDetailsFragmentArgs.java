/*
 * Rebuilds the recipe details screen's two required arguments from a Bundle received through
 * navigation. fromBundle checks presence, type support and a non-null value for openActions and
 * then for recipeDetailsTrigger, throwing on the first failure, and stores both in a map that the
 * getters read back. equals, hashCode and toString are built from those getters; unlike the
 * direction classes, no action id takes part.
 */
package app.mealplan.recipedetail.viewholder;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;


import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger;
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsLoadOptions;

import java.io.Serializable;
import java.util.HashMap;

public class RecipeDetailsFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static RecipeDetailsFragmentArgs fromBundle(Bundle bundle) {
        RecipeDetailsFragmentArgs recipeDetailsFragmentArgs = new RecipeDetailsFragmentArgs();
        // Setting the class loader lets the Bundle unmarshal the app's own Parcelable or
        // Serializable classes when get is called below; a missing key then throws at once, before
        // its type or value is looked at.
        bundle.setClassLoader(RecipeDetailsFragmentArgs.class.getClassLoader()); if (!bundle.containsKey("openActions")) {
            throw new IllegalArgumentException("Required argument \"openActions\" is missing and does not have an android:defaultValue");
        } else if (!Parcelable.class.isAssignableFrom(RecipeDetailsLoadOptions.class) && !Serializable.class.isAssignableFrom(RecipeDetailsLoadOptions.class)) {
            throw new UnsupportedOperationException(RecipeDetailsLoadOptions.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        } else {
            RecipeDetailsLoadOptions recipeDetailsLoadOptions = (RecipeDetailsLoadOptions) bundle.get("openActions");
            // containsKey is true for a key explicitly mapped to null, so this catches a
            // present-but-null value separately from an absent one.
            if (recipeDetailsLoadOptions == null) {
                throw new IllegalArgumentException("Argument \"openActions\" is marked as non-null but was passed a null value.");
            }
            recipeDetailsFragmentArgs.arguments.put("openActions", recipeDetailsLoadOptions);
            // The trigger is examined only after openActions has passed, so a Bundle missing both
            // keys reports openActions.
            if (!bundle.containsKey("recipeDetailsTrigger")) {
                throw new IllegalArgumentException("Required argument \"recipeDetailsTrigger\" is missing and does not have an android:defaultValue");
            } else if (Parcelable.class.isAssignableFrom(RecipeDetailsTrigger.class) || Serializable.class.isAssignableFrom(RecipeDetailsTrigger.class)) {
                RecipeDetailsTrigger recipeDetailsTrigger = (RecipeDetailsTrigger) bundle.get("recipeDetailsTrigger");
                if (recipeDetailsTrigger == null) {
                    throw new IllegalArgumentException("Argument \"recipeDetailsTrigger\" is marked as non-null but was passed a null value.");
                }
                recipeDetailsFragmentArgs.arguments.put("recipeDetailsTrigger", recipeDetailsTrigger);
                // Only this path returns; every other branch throws, so a returned instance always
                // holds both keys with non-null values.
                return recipeDetailsFragmentArgs;
            } else {
                throw new UnsupportedOperationException(RecipeDetailsTrigger.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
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
        if (obj == null || RecipeDetailsFragmentArgs.class != obj.getClass()) {
            return false;
        }
        RecipeDetailsFragmentArgs recipeDetailsFragmentArgs = (RecipeDetailsFragmentArgs) obj;
        // An absent key and a key holding null give the same getter result but are still treated
        // as different here.
        if (this.arguments.containsKey("openActions") != recipeDetailsFragmentArgs.arguments.containsKey("openActions")) {
            return false;
        }
        if (getOpenActions() != null ? !getOpenActions().equals(recipeDetailsFragmentArgs.getOpenActions()) : recipeDetailsFragmentArgs.getOpenActions() != null) {
            return false;
        }
        if (this.arguments.containsKey("recipeDetailsTrigger") != recipeDetailsFragmentArgs.arguments.containsKey("recipeDetailsTrigger")) {
            return false;
        }
        return getRecipeDetailsTrigger() != null ? getRecipeDetailsTrigger().equals(recipeDetailsFragmentArgs.getRecipeDetailsTrigger()) : recipeDetailsFragmentArgs.getRecipeDetailsTrigger() == null;
    }

    @Override
    public int hashCode() {
        // Null counts as 0 and the multiplier is 31: hashes 1 and 2 give (1 + 31) * 31 + 2 = 994.
        return (((getOpenActions() != null ? getOpenActions().hashCode() : 0) + 31) * 31) + (getRecipeDetailsTrigger() != null ? getRecipeDetailsTrigger().hashCode() : 0);
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder builder = new StringBuilder("RecipeDetailsFragmentArgs{openActions=");
        builder.append(getOpenActions());
        builder.append(", recipeDetailsTrigger=");
        builder.append(getRecipeDetailsTrigger());
        builder.append("}");
        return builder.toString();
    }
}
