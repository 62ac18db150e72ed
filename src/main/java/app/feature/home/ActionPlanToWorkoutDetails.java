/*
 * Wraps a required workout source for a second navigation action, with the same "workoutSource"
 * key and rules as ActionPlanMainToWorkouts but its own action id. The constructor fills the map
 * and getArguments converts it to a Bundle. equals, hashCode and toString derive their results
 * from that one entry, while getActionId supplies the constant id.
 */
package app.feature.home;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.dormevan.thirtydayfitness.R;
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource;

import java.io.Serializable;
import java.util.HashMap;

public class ActionPlanToWorkoutDetails implements NavDirections {
    public final HashMap arguments;

    /**
     * A null source is refused with IllegalArgumentException before anything else can read the
     * map. The marker is never used beyond telling this constructor apart.
     */
    public ActionPlanToWorkoutDetails(WorkoutSource workoutSource, NavArgsMarker marker) {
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
            // Serialization follows the declared class: Parcelable wins, and Serializable, which
            // covers enums, comes second. Any other type throws UnsupportedOperationException on
            // every call rather than once at build time.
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
        if (object == null || ActionPlanToWorkoutDetails.class != object.getClass()) {
            return false;
        }
        ActionPlanToWorkoutDetails actionPlanToWorkoutDetails = (ActionPlanToWorkoutDetails) object;
        // Two instances match only if both or neither hold the key and their sources are equal, or
        // both null; the action id is implied by the class check.
        if (this.arguments.containsKey("workoutSource") != actionPlanToWorkoutDetails.arguments.containsKey("workoutSource")) {
            return false;
        }
        if (getWorkoutSource() != null) {
            if (!getWorkoutSource().equals(actionPlanToWorkoutDetails.getWorkoutSource())) {
                return false;
            }

            return true;
        } else {
            if (actionPlanToWorkoutDetails.getWorkoutSource() != null) {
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

        // For example, a source hash of 1 gives (1 + 31) * 31 = 992 before the action id is added,
        // so equal sources always give equal hashes.
        return (hashCode + 31) * 31 + R.id.action_plan_to_workoutDetails;
    }

    @Override
    public String toString() {
        // The numeric resource id is printed rather than its name, followed by the source's
        // toString.
        StringBuilder stringBuilder = new StringBuilder("ActionPlanToWorkoutDetails(actionId=");
        stringBuilder.append(R.id.action_plan_to_workoutDetails);
        stringBuilder.append("){workoutSource=");
        stringBuilder.append(getWorkoutSource());
        stringBuilder.append("}");

        return stringBuilder.toString();
    }

    @Override
    public int getActionId() {

        return R.id.action_plan_to_workoutDetails;
    }
}
