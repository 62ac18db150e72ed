/*
 * Reads the required workoutSource value from a navigation Bundle and exposes it as a typed
 * WorkoutSource. fromBundle sets the class loader, confirms that the key exists, checks that
 * WorkoutSource can be carried in a bundle, and then casts the stored value. Each failure throws:
 * a missing key or a null value gives IllegalArgumentException, and an unsupported type gives
 * UnsupportedOperationException. An instance it returns always holds a non-null source, which
 * alone decides equals and hashCode.
 */
package app.workouts.favorites.args;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource;

import java.io.Serializable;
import java.util.HashMap;


public class WorkoutFavoritesFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static WorkoutFavoritesFragmentArgs fromBundle(Bundle bundle) {
        WorkoutFavoritesFragmentArgs __result = new WorkoutFavoritesFragmentArgs();
        // The loader must be set before containsKey, because that call unparcels the bundle and
        // needs this app's classes to rebuild a WorkoutSource.
        bundle.setClassLoader(WorkoutFavoritesFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("workoutSource")) {
            // The check depends only on the class, so it gives the same result on every call. It
            // runs only once the key is known to be present.
            if (Parcelable.class.isAssignableFrom(WorkoutSource.class) || Serializable.class.isAssignableFrom(WorkoutSource.class)) {
                // The cast throws ClassCastException if the bundle maps the key to a value that is
                // not a WorkoutSource.
                WorkoutSource workoutSource = (WorkoutSource) bundle.get("workoutSource");
                if (workoutSource != null) {
                    __result.arguments.put("workoutSource", workoutSource);
                    return __result;
                }
                throw new IllegalArgumentException("Argument \"workoutSource\" is marked as non-null but was passed a null value.");
            }
            throw new UnsupportedOperationException(WorkoutSource.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
        throw new IllegalArgumentException("Required argument \"workoutSource\" is missing and does not have an android:defaultValue");
    }

    public WorkoutSource getWorkoutSource() {
        return (WorkoutSource) this.arguments.get("workoutSource");
    }

    @Override 
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || WorkoutFavoritesFragmentArgs.class != object.getClass()) {
            return false;
        }
        WorkoutFavoritesFragmentArgs that = (WorkoutFavoritesFragmentArgs) object;
        if (this.arguments.containsKey("workoutSource") != that.arguments.containsKey("workoutSource")) {
            return false;
        }
        // The comparison is delegated to WorkoutSource.equals.
        return getWorkoutSource() != null ? getWorkoutSource().equals(that.getWorkoutSource()) : that.getWorkoutSource() == null;
    }

    @Override 
    public int hashCode() {
        // Example: a source whose hashCode is 4 gives 31 + 4 = 35.
        return 31 + (getWorkoutSource() != null ? getWorkoutSource().hashCode() : 0);
    }

    @Override 
    public String toString() {
        return new StringBuilder("WorkoutFavoritesFragmentArgs{workoutSource=").append(getWorkoutSource()).append("}").toString();
    }
}
