/*
 * Stores a single boolean flag that is read from a Bundle with a false default, written back by
 * toBundle, or set through the Builder. Every member keeps and reads the flag as a boxed entry
 * under "isChangeAnswersMode" in the arguments map.
 */
package app.meals.navigation;

import android.os.Bundle;

import androidx.navigation.NavArgs;


import java.util.HashMap;

public class MealPlansDoneFragmentArgs implements NavArgs {
    public final HashMap arguments;

    /**
     * Leaves the map empty, unlike fromBundle, which always stores a value.
     */
    public MealPlansDoneFragmentArgs() {
        this.arguments = new HashMap();
    }

    public static MealPlansDoneFragmentArgs fromBundle(Bundle bundle) {
        MealPlansDoneFragmentArgs mealPlansDoneFragmentArgs = new MealPlansDoneFragmentArgs();
        // A missing key stores the default value instead of failing, unlike the required arguments
        // elsewhere.
        if (bundle.containsKey("isChangeAnswersMode")) {
            boolean changeAnswersMode = bundle.getBoolean("isChangeAnswersMode");
            mealPlansDoneFragmentArgs.arguments.put("isChangeAnswersMode", changeAnswersMode);
        } else {
            mealPlansDoneFragmentArgs.arguments.put("isChangeAnswersMode", false);
        }
        return mealPlansDoneFragmentArgs;
    }

    public boolean isChangeAnswersMode() {

        // Unboxing throws when the key was never set in the map, so callers must know it was
        // supplied.
        return (boolean) this.arguments.get("isChangeAnswersMode");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MealPlansDoneFragmentArgs.class != obj.getClass()) {
            return false;
        }
        MealPlansDoneFragmentArgs mealPlansDoneFragmentArgs = (MealPlansDoneFragmentArgs) obj;
        // Presence is compared first; the flag values are compared only when both maps agree on
        // holding the key.
        if (this.arguments.containsKey("isChangeAnswersMode") != mealPlansDoneFragmentArgs.arguments.containsKey("isChangeAnswersMode") || isChangeAnswersMode() != mealPlansDoneFragmentArgs.isChangeAnswersMode()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int i;
        // The flag hashes as 1 or 0 here, so true gives 32 and false gives 31.
        if (isChangeAnswersMode()) {
            i = 1;
        }  else  {
            i = 0;
        }

        return 31 + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MealPlansDoneFragmentArgs{isChangeAnswersMode=");
        sb.append(isChangeAnswersMode());
        sb.append("}");

        return sb.toString();
    }

    /**
     * Copies the given entries into a new map. The marker is unused, and Builder.build passes null
     * for it.
     */
    public MealPlansDoneFragmentArgs(HashMap hashMap, MealPlansDoneFragmentArgs$Marker marker) {
        HashMap hashMap2 = new HashMap();
        this.arguments = hashMap2;
        hashMap2.putAll(hashMap);
    }
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("isChangeAnswersMode")) {
            // The boxed flag is unboxed for putBoolean, so the Bundle gets a plain boolean under
            // the same key that fromBundle reads.
            bundle.putBoolean("isChangeAnswersMode", (Boolean) this.arguments.get("isChangeAnswersMode"));
        }
        return bundle;
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * The flag is required here; only fromBundle supplies a default.
         */
        public Builder(boolean isChangeAnswersMode) {
            this.arguments.put("isChangeAnswersMode", isChangeAnswersMode);
        }

        public MealPlansDoneFragmentArgs build() {
            return new MealPlansDoneFragmentArgs(this.arguments, null);
        }
    }
}
