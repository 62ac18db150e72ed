/*
 * Describes the navigation action to the cookbook screen with one optional DayMealId argument in a
 * string-keyed map. No setter is defined, so the id exists only if a caller puts it into the
 * public map. getArguments then writes it into a Bundle, choosing Parcelable or Serializable
 * storage from the declared class.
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
public class ActionMealPlansMainToCookbookFragment implements NavDirections {
  public final HashMap arguments = new HashMap();

  public ActionMealPlansMainToCookbookFragment() {
  }

  public ActionMealPlansMainToCookbookFragment(ArgsConstructorMarker marker) {
  }

  @SuppressWarnings("unchecked")
  @Override
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("dayMealId")) {
      DayMealId dayMealId = (DayMealId) arguments.get("dayMealId");
      // The test looks at the DayMealId class, not the value, so the branch is fixed for the type.
      // A null value always takes this branch and is stored as a null parcelable under the key.
      if (Parcelable.class.isAssignableFrom(DayMealId.class) || dayMealId == null) {
        __result.putParcelable("dayMealId", (Parcelable) Parcelable.class.cast(dayMealId));
      } else if (Serializable.class.isAssignableFrom(DayMealId.class)) {
        __result.putSerializable("dayMealId", (Serializable) Serializable.class.cast(dayMealId));
      } else {
        throw new UnsupportedOperationException(DayMealId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return R.id.action_mealPlansMain_to_cookbookFragment;
  }

  @SuppressWarnings("unchecked")
  public DayMealId getDayMealId() {
    // Returns null both when the key is absent and when null was stored.
    return (DayMealId) arguments.get("dayMealId");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || ActionMealPlansMainToCookbookFragment.class != object.getClass()) {
        return false;
    }
    ActionMealPlansMainToCookbookFragment that = (ActionMealPlansMainToCookbookFragment) object;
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
    // A null or absent id adds 0, giving 31 * 31 + getActionId(), that is 961 + getActionId().
    result = 31 * result + (getDayMealId() != null ? getDayMealId().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionMealPlansMainToCookbookFragment(actionId=" + getActionId() + "){"
        + "dayMealId=" + getDayMealId()
        + "}";
  }
}
