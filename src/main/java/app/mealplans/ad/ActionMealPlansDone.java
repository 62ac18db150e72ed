/*
 * Describes one navigation action, R.id.action_meal_plans_done, with an optional
 * isChangeAnswersMode flag kept in the public arguments map. getArguments copies the flag into a
 * Bundle only when its key is present. equals, hashCode and toString all read the flag through
 * isChangeAnswersMode, so an absent key behaves as false everywhere except the key-presence test
 * in equals.
 */
package app.mealplans.ad;

import android.os.Bundle;

import com.dormevan.thirtydayfitness.R;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class ActionMealPlansDone implements NavDirections {
   public final HashMap arguments
      = new HashMap();

   public ActionMealPlansDone() {
   }

   // The marker parameter carries no data.
   public ActionMealPlansDone(MealPlansMarker marker) {
   }

   @Override
   public Bundle getArguments() {
      Bundle bundle = new Bundle();
      // An absent key leaves the Bundle empty, so the receiver sees no value at all rather than
      // false.
      if (this.arguments.containsKey("isChangeAnswersMode")) {
         bundle.putBoolean("isChangeAnswersMode", (Boolean)this.arguments.get("isChangeAnswersMode"));
      }

      return bundle;
   }

   @Override
   public int getActionId() {
      return R.id.action_meal_plans_done;
   }

   public boolean isChangeAnswersMode() {
      // An absent or null stored value reads as false.
      return Boolean.TRUE.equals(this.arguments.get("isChangeAnswersMode"));
   }

   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (object != null && ActionMealPlansDone.class == object.getClass()) {
         ActionMealPlansDone other = (ActionMealPlansDone)object;
         // Two instances differ when only one holds the key, even if that one stores false.
         return this.arguments.containsKey("isChangeAnswersMode") != other.arguments.containsKey("isChangeAnswersMode") ? false : this.isChangeAnswersMode() == other.isChangeAnswersMode();
      } else {
         return false;
      }
   }

   public int hashCode() {
      byte seed = 31;
      byte modeFlag;
      if (this.isChangeAnswersMode()) {
         modeFlag = 1;
      } else {
         modeFlag = 0;
      }

      // Worked values: false gives 31*31 + id = 961 + id, and true gives 32*31 + id = 992 + id.
      return (seed + modeFlag) * 31 + R.id.action_meal_plans_done;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ActionMealPlansDone(actionId=");
      builder.append(R.id.action_meal_plans_done);
      builder.append("){isChangeAnswersMode=");
      builder.append(this.isChangeAnswersMode());
      builder.append("}");
      return builder.toString();
   }
}
