/*
 * Wraps one required ExerciseDetailsLoadOptions value for a navigation action. The constructor
 * checks the value and stores it under "loadOptions". The second constructor argument is not kept.
 * getArguments turns the stored value into a Bundle entry. The getter, equals, hashCode and
 * toString read the same map entry, so all of them agree on what the action carries.
 */
package app.di;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.navigation.NavDirections;


import com.dormevan.thirtydayfitness.R;
import com.dormevan.thirtydayfitness.ui.exercises.details.ExerciseDetailsLoadOptions;

import java.io.Serializable;
import java.util.HashMap;

public class ActionExercisesToDetails implements NavDirections {
    /**
     * Public argument map; whatever sits under "loadOptions" here is what gets serialized and
     * compared.
     */
    public final HashMap arguments;

    public ActionExercisesToDetails(ExerciseDetailsLoadOptions exerciseDetailsLoadOptions, ExercisesToDetailsArgsMarker exercisesToDetailsArgsMarker) {
        this.arguments = new HashMap();
        // Passing null throws IllegalArgumentException, so a newly built instance never holds a
        // null value under the key.
        if (exerciseDetailsLoadOptions != null) {
            this.arguments.put("loadOptions", exerciseDetailsLoadOptions);
            return;
        }
        throw new IllegalArgumentException("Argument \"loadOptions\" is marked as non-null but was passed a null value.");
    }

    @Override
    public int getActionId() {
        return R.id.action_exercises_to_details;
    }

    @Override
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("loadOptions")) {
            ExerciseDetailsLoadOptions exerciseDetailsLoadOptions = (ExerciseDetailsLoadOptions) this.arguments.get("loadOptions");
            // The branch is decided by the declared class. If ExerciseDetailsLoadOptions is
            // Parcelable, or the value is null, putParcelable is used. If it is only Serializable,
            // putSerializable is used. If it is neither, this call throws
            // UnsupportedOperationException instead of returning a partial Bundle.
            if (!Parcelable.class.isAssignableFrom(ExerciseDetailsLoadOptions.class) && exerciseDetailsLoadOptions != null) {
                if (Serializable.class.isAssignableFrom(ExerciseDetailsLoadOptions.class)) {
                    __result.putSerializable("loadOptions", (Serializable) Serializable.class.cast(exerciseDetailsLoadOptions));
                } else {
                    throw new UnsupportedOperationException(ExerciseDetailsLoadOptions.class.getName() + (" must implement Parcelable or Serializable or must be an Enum."));
                }
            } else {
                __result.putParcelable("loadOptions", (Parcelable) Parcelable.class.cast(exerciseDetailsLoadOptions));
            }
        }
        return __result;
    }

     public ExerciseDetailsLoadOptions getLoadOptions() {
        return (ExerciseDetailsLoadOptions) this.arguments.get("loadOptions");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null) {
            Class otherClass = object.getClass();
            Class thisClass = ActionExercisesToDetails.class;
            if (thisClass == otherClass) {
                ActionExercisesToDetails other = (ActionExercisesToDetails) object;
                // A key present on one side only means not equal; otherwise the two values are
                // compared with equals, and two nulls count as a match.
                return this.arguments.containsKey("loadOptions") != other.arguments.containsKey("loadOptions") ? false : getLoadOptions() != null ? getLoadOptions().equals(other.getLoadOptions()) : other.getLoadOptions() == null;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int argumentHash;
        if (getLoadOptions() != null) {
            argumentHash = getLoadOptions().hashCode();
        } else {
            argumentHash = 0;
        }
        // Example: a value hash of 10 gives (10 + 31) * 31 = 1271, plus the action id; large
        // hashes wrap within int.
        return (argumentHash + 31) * 31 + R.id.action_exercises_to_details;
    }

    @Override
    public String toString() {
        // The result has the form ActionExercisesToDetails(actionId=<id>){loadOptions=<value>},
        // and a null value prints as null.
        return new StringBuilder("ActionExercisesToDetails(actionId=").append(R.id.action_exercises_to_details).append("){loadOptions=")
                .append(getLoadOptions()).append("}").toString();
    }
}
