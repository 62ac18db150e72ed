/*
 * Describes the navigation action from the replace-recipe bottom sheet to recipe details, with
 * required load options and a trigger. Both constructors end in the three-argument one, which
 * rejects nulls and fills a string-keyed map. getArguments converts each entry into a Bundle entry
 * under the same name. The getters, equals, hashCode and toString read back from that map.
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
public class ActionReplaceRecipeBottomSheetToRecipeDetails implements NavDirections {
  /**
   * The map holds exactly the two keys after construction. Being public and mutable, it can lose
   * or change them later, and getArguments, the getters and equals all handle a missing key.
   */
  public final HashMap arguments = new HashMap();

  public ActionReplaceRecipeBottomSheetToRecipeDetails(RecipeDetailsLoadOptions openActions, RecipeDetailsTrigger recipeDetailsTrigger) {
    // Passes a null marker. The three-argument constructor never reads it, so this form behaves
    // the same.
    this(openActions, recipeDetailsTrigger, null);
  }

  public ActionReplaceRecipeBottomSheetToRecipeDetails(RecipeDetailsLoadOptions openActions, RecipeDetailsTrigger recipeDetailsTrigger, ArgsConstructorMarker marker) {
    // openActions is validated and stored before recipeDetailsTrigger is checked. With a valid
    // openActions and a null trigger, the exception is thrown after the first put, and the object
    // is never returned.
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
      // The check is at class level, so the branch is the same for every instance, and a null
      // value is written with putParcelable.
      if (Parcelable.class.isAssignableFrom(RecipeDetailsLoadOptions.class) || openActions == null) {
        __result.putParcelable("openActions", (Parcelable) Parcelable.class.cast(openActions));
      } else if (Serializable.class.isAssignableFrom(RecipeDetailsLoadOptions.class)) {
        __result.putSerializable("openActions", (Serializable) Serializable.class.cast(openActions));
      } else {
        throw new UnsupportedOperationException(RecipeDetailsLoadOptions.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // The second argument goes through the same three-way choice on its own, so the two entries
    // may use different storage forms.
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
    return R.id.action_replaceRecipeBottomSheet_to_recipeDetails;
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
    if (object == null || ActionReplaceRecipeBottomSheetToRecipeDetails.class != object.getClass()) {
        return false;
    }
    ActionReplaceRecipeBottomSheetToRecipeDetails that = (ActionReplaceRecipeBottomSheetToRecipeDetails) object;
    // Each argument is checked for presence, then value, in turn, and the first mismatch returns
    // false.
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
    // With openActions hashing to h and a null trigger, the result is 31 * (31 * (31 + h)) +
    // getActionId().
    result = 31 * result + (getRecipeDetailsTrigger() != null ? getRecipeDetailsTrigger().hashCode() : 0);
    // Mixing in getActionId() keeps the hash tied to this action id as well as to the argument values.
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    // Both values are shown via the getters, so a missing key prints as null.
    return "ActionReplaceRecipeBottomSheetToRecipeDetails(actionId=" + getActionId() + "){"
        + "openActions=" + getOpenActions()
        + ", recipeDetailsTrigger=" + getRecipeDetailsTrigger()
        + "}";
  }
}
