/*
 * Describes one navigation action with an optional boolean argument kept in a string-keyed map.
 * The setter stores the flag, and getArguments copies it into a Bundle only when it was set.
 * equals, hashCode and toString all read the flag back through the getter, which treats a missing
 * key as false.
 */
package app.feature.workout.session;

import android.os.Bundle;

import com.dormevan.thirtydayfitness.R;

import androidx.navigation.NavDirections;

import java.util.HashMap;

@SuppressWarnings("unused")
public class ActionMainToMealPlansOnboardingDone implements NavDirections {
  /**
   * The map keys are also used as the Bundle keys in getArguments. The reference is final, but any
   * caller can still put entries into the map directly.
   */
  public final HashMap arguments = new HashMap();

  public ActionMainToMealPlansOnboardingDone() {
  }

  public ActionMainToMealPlansOnboardingDone(ArgsConstructorMarker marker) {
  }

  @SuppressWarnings("unchecked")
  @Override
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("isChangeAnswersMode")) {
      boolean isChangeAnswersMode = (boolean) arguments.get("isChangeAnswersMode");
      __result.putBoolean("isChangeAnswersMode", isChangeAnswersMode);
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return R.id.action_main_to_mealPlansOnboardingDone;
  }

  @SuppressWarnings("unchecked")
  public ActionMainToMealPlansOnboardingDone setIsChangeAnswersMode(boolean isChangeAnswersMode) {
    // Returns this so the call can be chained after a constructor.
    this.arguments.put("isChangeAnswersMode", isChangeAnswersMode);
    return this;
  }

  @SuppressWarnings("unchecked")
  public boolean isChangeAnswersMode() {
    // The && stops at a missing key, so an unset flag reads as false instead of unboxing null.
    return arguments.containsKey("isChangeAnswersMode") && (boolean) arguments.get("isChangeAnswersMode");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || ActionMainToMealPlansOnboardingDone.class != object.getClass()) {
        return false;
    }
    ActionMainToMealPlansOnboardingDone that = (ActionMainToMealPlansOnboardingDone) object;
    // An explicit false and an unset flag read the same through the getter, so key presence is
    // compared first to keep them unequal.
    if (arguments.containsKey("isChangeAnswersMode") != that.arguments.containsKey("isChangeAnswersMode")) {
      return false;
    }
    if (isChangeAnswersMode() != that.isChangeAnswersMode()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // A boolean adds 1 or 0. With the flag true, the result is 31 * (31 + 1) + getActionId().
    result = 31 * result + (isChangeAnswersMode() ? 1 : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionMainToMealPlansOnboardingDone(actionId=" + getActionId() + "){"
        + "isChangeAnswersMode=" + isChangeAnswersMode()
        + "}";
  }
}
