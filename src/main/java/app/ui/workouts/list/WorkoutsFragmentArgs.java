/*
 * Rebuilds the workout list's arguments from a navigation Bundle and keeps them in a public map
 * under "workoutSource". The getter casts the value back out of that map. equals, hashCode and
 * toString all go through the getter, so two instances compare by their WorkoutSource.
 */
package app.ui.workouts.list;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;


import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource;

import java.util.HashMap;

/**
 * Navigation arguments of the workout list; "workoutSource" must be present and non-null.
 */
public class WorkoutsFragmentArgs implements NavArgs {
    /**
     * Filled only by fromBundle; an instance made any other way starts empty, and its getter
     * returns null.
     */
    public final HashMap arguments = new HashMap();

    public static WorkoutsFragmentArgs fromBundle(Bundle bundle) {
        WorkoutsFragmentArgs workoutsFragmentArgs = new WorkoutsFragmentArgs();
        // Set before reading so the Parcelable can be rebuilt with this app's classes.
        bundle.setClassLoader(WorkoutsFragmentArgs.class.getClassLoader());
        // There are two checks: an absent key and a key holding null each throw, with different
        // messages.
        if (!bundle.containsKey("workoutSource")) {
            throw new IllegalArgumentException("Required argument \"workoutSource\" is missing and does not have an android:defaultValue");
        }
        // A stored Parcelable of another type makes this cast throw ClassCastException.
        WorkoutSource workoutSource = (WorkoutSource) bundle.<Parcelable>getParcelable("workoutSource");
        if (workoutSource == null) {
            throw new IllegalArgumentException("Argument \"workoutSource\" is marked as non-null but was passed a null value.");
        }
        workoutsFragmentArgs.arguments.put("workoutSource", workoutSource);
        return workoutsFragmentArgs;
    }

    public WorkoutSource getWorkoutSource() {
        return (WorkoutSource) this.arguments.get("workoutSource");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || WorkoutsFragmentArgs.class != object.getClass()) {
            return false;
        }
        WorkoutsFragmentArgs that = (WorkoutsFragmentArgs) object;
        if (this.arguments.containsKey("workoutSource") != that.arguments.containsKey("workoutSource")) {
            return false;
        }
        return getWorkoutSource() != null ? getWorkoutSource().equals(that.getWorkoutSource()) : that.getWorkoutSource() == null;
    }

    @Override
    public int hashCode() {
        // A null source hashes to 31, and any other source to 31 plus its hash, so equal args hash
        // alike.
        return 31 + (getWorkoutSource() != null ? getWorkoutSource().hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("WorkoutsFragmentArgs{workoutSource=").append(getWorkoutSource()).append("}").toString();
    }
}
