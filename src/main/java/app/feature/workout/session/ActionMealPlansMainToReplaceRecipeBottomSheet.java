/*
 * Describes the navigation action that opens the replace-recipe bottom sheet for one DayMealId.
 * The constructor requires a non-null id and stores it in a string-keyed map. getArguments writes
 * the id to a Bundle in the storage form its class supports. equals, hashCode and toString compare
 * or show it through getDayMealId.
 */
package app.feature.workout.session;

import android.os.Bundle;
import android.os.Parcelable;

import com.dormevan.thirtydayfitness.R;
import com.dormevan.thirtydayfitness.domain.mealplans.DayMealId;

import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("unused")
public class ActionMealPlansMainToReplaceRecipeBottomSheet implements NavDirections {
  public final HashMap arguments = new HashMap();

  /**
   * There is no constructor without the marker, so callers must pass one, possibly null. The id is
   * validated before anything is stored.
   */
  public ActionMealPlansMainToReplaceRecipeBottomSheet(DayMealId dayMealId, ArgsConstructorMarker marker) {
    if (dayMealId == null) {
      throw new IllegalArgumentException("Argument \"dayMealId\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("dayMealId", dayMealId);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("dayMealId")) {
      DayMealId dayMealId = (DayMealId) arguments.get("dayMealId");
      // The branch is picked from the declared class, not the runtime value, and is also taken for
      // null. A null put into the public map afterwards therefore ends up as a null parcelable.
      if (Parcelable.class.isAssignableFrom(DayMealId.class) || dayMealId == null) {
        __result.putParcelable("dayMealId", (Parcelable) Parcelable.class.cast(dayMealId));
      } else if (Serializable.class.isAssignableFrom(DayMealId.class)) {
        __result.putSerializable("dayMealId", (Serializable) Serializable.class.cast(dayMealId));
      } else {
        // Reached only when DayMealId implements neither interface, which makes every call to getArguments()
        // fail.
        throw new UnsupportedOperationException(DayMealId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return R.id.action_mealPlansMain_to_replaceRecipeBottomSheet;
  }

  @SuppressWarnings("unchecked")
  public DayMealId getDayMealId() {
    return (DayMealId) arguments.get("dayMealId");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || ActionMealPlansMainToReplaceRecipeBottomSheet.class != object.getClass()) {
        return false;
    }
    ActionMealPlansMainToReplaceRecipeBottomSheet that = (ActionMealPlansMainToReplaceRecipeBottomSheet) object;
    // Presence is checked before the value, so a removed key and a stored null, both null through
    // the getter, do not compare equal.
    if (arguments.containsKey("dayMealId") != that.arguments.containsKey("dayMealId")) {
      return false;
    }
    if (getDayMealId() != null ? !getDayMealId().equals(that.getDayMealId()) : that.getDayMealId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Built as 31 * (31 + id hash) + getActionId(). Equal ids give equal hashes.
    result = 31 * result + (getDayMealId() != null ? getDayMealId().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    // An absent id prints as dayMealId=null.
    return "ActionMealPlansMainToReplaceRecipeBottomSheet(actionId=" + getActionId() + "){"
        + "dayMealId=" + getDayMealId()
        + "}";
  }
}
