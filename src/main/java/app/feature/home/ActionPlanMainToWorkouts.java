/*
 * Holds the workout source required by one navigation action and hands it to the navigation
 * library as a Bundle under the "workoutSource" key. The constructor puts the value into the map,
 * and getArguments, equals, hashCode and toString all read that entry back. getActionId returns
 * the constant action id that hashCode and toString also use.
 */
package app.feature.home;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.dormevan.thirtydayfitness.R;
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource;

import java.io.Serializable;
import java.util.HashMap;

public class ActionPlanMainToWorkouts implements NavDirections {
    public final HashMap arguments;

    /**
     * Throws IllegalArgumentException on null, so the stored entry starts out non-null. The marker
     * argument is ignored and serves only to distinguish the signature.
     */
    public ActionPlanMainToWorkouts(WorkoutSource workoutSource, NavArgsMarker marker) {
        HashMap hashMap = new HashMap();
        this.arguments = hashMap;
        if (workoutSource == null) {
            throw new IllegalArgumentException("Argument \"workoutSource\" is marked as non-null but was passed a null value.");
        }
        hashMap.put("workoutSource",  workoutSource);
    }

    public WorkoutSource getWorkoutSource() {
        return (WorkoutSource) this.arguments.get("workoutSource");
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("workoutSource")) {
            WorkoutSource workoutSource = (WorkoutSource) this.arguments.get("workoutSource");
            // putParcelable or putSerializable is chosen from WorkoutSource's declared type. If
            // the type is neither, the failure surfaces when the arguments are requested rather
            // than at construction.
            if (Parcelable.class.isAssignableFrom(WorkoutSource.class) || workoutSource == null) {
                bundle.putParcelable("workoutSource", (Parcelable) Parcelable.class.cast(workoutSource));
            } else if (Serializable.class.isAssignableFrom(WorkoutSource.class)) {
                bundle.putSerializable("workoutSource", (Serializable) Serializable.class.cast(workoutSource));
            } else {
                throw new UnsupportedOperationException(WorkoutSource.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return bundle;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ActionPlanMainToWorkouts.class != object.getClass()) {
            return false;
        }
        ActionPlanMainToWorkouts actionPlanMainToWorkouts = (ActionPlanMainToWorkouts) object;
        // When exactly one side holds the key, the objects differ outright. Otherwise equality
        // rests on WorkoutSource.equals, and two null values count as equal.
        if (this.arguments.containsKey("workoutSource") != actionPlanMainToWorkouts.arguments.containsKey("workoutSource")) {
            return false;
        }
        if (getWorkoutSource() != null) {
            if (!getWorkoutSource().equals(actionPlanMainToWorkouts.getWorkoutSource())) {
                return false;
            }

            return true;
        } else {
            if (actionPlanMainToWorkouts.getWorkoutSource() != null) {
                return false;
            }

            return true;
        }
    }

    @Override
    public int hashCode() {
        int hashCode;
        if (getWorkoutSource() != null) {
            hashCode = getWorkoutSource().hashCode();
        }  else  {
            hashCode = 0;
        }

        // A workout source hashing to 10 yields (10 + 31) * 31 = 1271, and then the action id is
        // added; overflow wraps silently as int math does.
        return (hashCode + 31) * 31 + R.id.action_planMain_to_workouts;
    }

    @Override
    public String toString() {
        // The result shows the class name, the numeric action id in parentheses and the source's
        // own toString in braces.
        StringBuilder stringBuilder = new StringBuilder("ActionPlanMainToWorkouts(actionId=");
        stringBuilder.append(R.id.action_planMain_to_workouts);
        stringBuilder.append("){workoutSource=");
        stringBuilder.append(getWorkoutSource());
        stringBuilder.append("}");

        return stringBuilder.toString();
    }

    @Override
    public int getActionId() {
        return R.id.action_planMain_to_workouts;
    }
}
