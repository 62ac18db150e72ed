/*
 * Bundles one required workout source with a fixed action id for a navigation controller. The
 * constructor validates the source and places it in the arguments map. The second constructor
 * argument is not kept. getArguments converts the map entry into Bundle form. Equality, hashing
 * and the string form are derived from the same entry, so two actions with equal sources are equal
 * and hash alike.
 */
package app.di;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.navigation.NavDirections;


import com.dormevan.thirtydayfitness.R;
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource;

import java.io.Serializable;
import java.util.HashMap;

public class ActionLiveToWorkoutFeedback implements NavDirections {
    /**
     * Public argument store read by every method below; entries added from outside are treated
     * like constructor values.
     */
    public final HashMap arguments;

    public ActionLiveToWorkoutFeedback(WorkoutSource workoutSource, LiveToWorkoutFeedbackArgsMarker liveToWorkoutFeedbackArgsMarker) {
        this.arguments = new HashMap();
        // A null source throws, so a freshly built action never starts with a null value under
        // "workoutSource".
        if (workoutSource != null) {
            this.arguments.put("workoutSource", workoutSource);
            return;
        }
        throw new IllegalArgumentException("Argument \"workoutSource\" is marked as non-null but was passed a null value.");
    }

    @Override
    public int getActionId() {
        return R.id.action_live_to_workout_feedback;
    }

    @Override
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("workoutSource")) {
            WorkoutSource workoutSource = (WorkoutSource) this.arguments.get("workoutSource");
            // The storage call is chosen from the declared WorkoutSource type. A Parcelable type,
            // or a null value, uses putParcelable. A Serializable-only type uses putSerializable,
            // and any other type throws UnsupportedOperationException when arguments are
            // requested.
            if (!Parcelable.class.isAssignableFrom(WorkoutSource.class) && workoutSource != null) {
                if (Serializable.class.isAssignableFrom(WorkoutSource.class)) {
                    __result.putSerializable("workoutSource", (Serializable) Serializable.class.cast(workoutSource));
                } else {
                    throw new UnsupportedOperationException(WorkoutSource.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __result.putParcelable("workoutSource", (Parcelable) Parcelable.class.cast(workoutSource));
            }
        }
        return __result;
    }

     public WorkoutSource getWorkoutSource() {
        return (WorkoutSource) this.arguments.get("workoutSource");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null) {
            Class otherClass = object.getClass();
            Class thisClass = ActionLiveToWorkoutFeedback.class;
            if (thisClass == otherClass) {
                ActionLiveToWorkoutFeedback other = (ActionLiveToWorkoutFeedback) object;
                // A key present on one side only gives false; otherwise the sources match via
                // equals, or both are null.
                return this.arguments.containsKey("workoutSource") != other.arguments.containsKey("workoutSource") ? false : getWorkoutSource() != null ? getWorkoutSource().equals(other.getWorkoutSource()) : other.getWorkoutSource() == null;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int argumentHash;
        if (getWorkoutSource() != null) {
            argumentHash = getWorkoutSource().hashCode();
        } else {
            argumentHash = 0;
        }
        // This is the same value as (31 + h) * 31 + id. Example: a hash of 2 gives 31 * 33 = 1023,
        // plus the action id.
        return 31 * (31 + argumentHash) + R.id.action_live_to_workout_feedback;
    }

    @Override
    public String toString() {
        // The result has the form
        // ActionLiveToWorkoutFeedback(actionId=<id>){workoutSource=<source>}; a null source prints
        // as null.
        return "ActionLiveToWorkoutFeedback(actionId=" + R.id.action_live_to_workout_feedback + "){workoutSource="
                + getWorkoutSource() + "}";
    }
}
