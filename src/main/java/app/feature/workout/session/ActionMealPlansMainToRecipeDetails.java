/*
 * Describes the navigation action from the meal plans screen to recipe details, carrying two
 * required arguments: load options and a trigger. The only constructor rejects nulls and stores
 * both in a string-keyed map. getArguments copies each into a Bundle under the same key, picking
 * Parcelable or Serializable storage from each declared class. The getters, equals, hashCode and
 * toString all read from that same map.
 */
package app.feature.workout.session;

import android.os.Bundle;
import android.os.Parcelable;

import com.dormevan.thirtydayfitness.R;
import com.dormevan.thirtydayfitness.metrics.RecipeDetailsTrigger;
import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsLoadOptions;

import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("unused")
public class ActionMealPlansMainToRecipeDetails implements NavDirections {
  /**
   * The constructor fills this map with both keys. It is public and mutable, so entries can still
   * be removed or replaced later, and the later methods still handle a missing key or a null
   * value.
   */
  public final HashMap arguments = new HashMap();

  /**
   * The marker parameter is not read in the body, but callers must still pass one, and null is
   * accepted. openActions is checked before recipeDetailsTrigger, so when both are null the
   * exception names openActions and nothing is stored.
   */
  public ActionMealPlansMainToRecipeDetails(RecipeDetailsLoadOptions openActions, RecipeDetailsTrigger recipeDetailsTrigger, ArgsConstructorMarker marker) {
    if (openActions == null) {
      throw new IllegalArgumentException("Argument \"openActions\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("openActions", openActions);
    if (recipeDetailsTrigger == null) {
      throw new IllegalArgumentException("Argument \"recipeDetailsTrigger\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("recipeDetailsTrigger", recipeDetailsTrigger);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("openActions")) {
      RecipeDetailsLoadOptions openActions = (RecipeDetailsLoadOptions) arguments.get("openActions");
      // The check is on the class, so the storage form is the same for every value of this type. A
      // null value goes through putParcelable.
      if (Parcelable.class.isAssignableFrom(RecipeDetailsLoadOptions.class) || openActions == null) {
        __result.putParcelable("openActions", (Parcelable) Parcelable.class.cast(openActions));
      } else if (Serializable.class.isAssignableFrom(RecipeDetailsLoadOptions.class)) {
        __result.putSerializable("openActions", (Serializable) Serializable.class.cast(openActions));
      } else {
        throw new UnsupportedOperationException(RecipeDetailsLoadOptions.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // The second argument follows the same routine. If it throws, openActions has already been
    // written to the local Bundle, which is then discarded.
    if (arguments.containsKey("recipeDetailsTrigger")) {
      RecipeDetailsTrigger recipeDetailsTrigger = (RecipeDetailsTrigger) arguments.get("recipeDetailsTrigger");
      if (Parcelable.class.isAssignableFrom(RecipeDetailsTrigger.class) || recipeDetailsTrigger == null) {
        __result.putParcelable("recipeDetailsTrigger", (Parcelable) Parcelable.class.cast(recipeDetailsTrigger));
      } else if (Serializable.class.isAssignableFrom(RecipeDetailsTrigger.class)) {
        __result.putSerializable("recipeDetailsTrigger", (Serializable) Serializable.class.cast(recipeDetailsTrigger));
      } else {
        throw new UnsupportedOperationException(RecipeDetailsTrigger.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return R.id.action_mealPlansMain_to_recipeDetails;
  }

  @SuppressWarnings("unchecked")
  public RecipeDetailsLoadOptions getOpenActions() {
    return (RecipeDetailsLoadOptions) arguments.get("openActions");
  }

  @SuppressWarnings("unchecked")
  public RecipeDetailsTrigger getRecipeDetailsTrigger() {
    return (RecipeDetailsTrigger) arguments.get("recipeDetailsTrigger");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || ActionMealPlansMainToRecipeDetails.class != object.getClass()) {
        return false;
    }
    ActionMealPlansMainToRecipeDetails that = (ActionMealPlansMainToRecipeDetails) object;
    // Presence is compared before value, so an absent key and a stored null, which read the same
    // through the getter, still count as unequal.
    if (arguments.containsKey("openActions") != that.arguments.containsKey("openActions")) {
      return false;
    }
    if (getOpenActions() != null ? !getOpenActions().equals(that.getOpenActions()) : that.getOpenActions() != null) {
      return false;
    }
    if (arguments.containsKey("recipeDetailsTrigger") != that.arguments.containsKey("recipeDetailsTrigger")) {
      return false;
    }
    if (getRecipeDetailsTrigger() != null ? !getRecipeDetailsTrigger().equals(that.getRecipeDetailsTrigger()) : that.getRecipeDetailsTrigger() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getOpenActions() != null ? getOpenActions().hashCode() : 0);
    // Each argument is folded in with 31. With both arguments null the result is 31 * 31 * 31 +
    // getActionId(), that is 29791 + getActionId().
    result = 31 * result + (getRecipeDetailsTrigger() != null ? getRecipeDetailsTrigger().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionMealPlansMainToRecipeDetails(actionId=" + getActionId() + "){"
        + "openActions=" + getOpenActions()
        + ", recipeDetailsTrigger=" + getRecipeDetailsTrigger()
        + "}";
  }
}
