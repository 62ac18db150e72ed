/*
 * Rebuilds the required loadOptions value from a navigation Bundle and exposes it as an
 * ExerciseDetailsLoadOptions. fromBundle first sets the class loader through bundleContainsKey. It
 * then checks that the type can travel in a bundle at all, and only then casts the stored value. A
 * missing key or a null value raises IllegalArgumentException, and a type that cannot be carried
 * raises UnsupportedOperationException. Any instance it returns therefore holds a non-null
 * loadOptions, and equality and hashing rest on that one value.
 */
package app.exercisedetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.dormevan.thirtydayfitness.ui.exercises.details.ExerciseDetailsLoadOptions;

import java.io.Serializable;
import java.util.HashMap;


public class ExerciseDetailsFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static ExerciseDetailsFragmentArgs fromBundle(Bundle bundle) {
        ExerciseDetailsFragmentArgs exerciseDetailsFragmentArgs = new ExerciseDetailsFragmentArgs();
        if (bundleContainsKey(bundle, "loadOptions")) {
            // This check runs only after the key is found, so a missing key is reported first. Its
            // answer is fixed by the class itself and is the same on every call.
            if (Parcelable.class.isAssignableFrom(ExerciseDetailsLoadOptions.class) || Serializable.class.isAssignableFrom(ExerciseDetailsLoadOptions.class)) {
                // bundle.get returns an untyped value, and the cast throws ClassCastException if
                // the key holds a value of some other type.
                ExerciseDetailsLoadOptions loadOptions = (ExerciseDetailsLoadOptions) bundle.get("loadOptions");
                if (loadOptions != null) {
                    exerciseDetailsFragmentArgs.arguments.put("loadOptions", loadOptions);
                    return exerciseDetailsFragmentArgs;
                }
                throw new IllegalArgumentException("Argument \"loadOptions\" is marked as non-null but was passed a null value.");
            }
            throw new UnsupportedOperationException(ExerciseDetailsLoadOptions.class.getName() + (" must implement Parcelable or Serializable or must be an Enum."));
        }
        throw new IllegalArgumentException("Required argument \"loadOptions\" is missing and does not have an android:defaultValue");
    }

    public ExerciseDetailsLoadOptions getLoadOptions() {
        return (ExerciseDetailsLoadOptions) this.arguments.get("loadOptions");
    }

    @Override 
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ExerciseDetailsFragmentArgs.class != object.getClass()) {
            return false;
        }
        ExerciseDetailsFragmentArgs that = (ExerciseDetailsFragmentArgs) object;
        if (this.arguments.containsKey("loadOptions") != that.arguments.containsKey("loadOptions")) {
            return false;
        }
        // Equality is delegated to ExerciseDetailsLoadOptions.equals, so the result depends on how
        // that class defines it.
        return getLoadOptions() != null ? getLoadOptions().equals(that.getLoadOptions()) : that.getLoadOptions() == null;
    }

    @Override 
    public int hashCode() {
        // For equal instances to hash alike, ExerciseDetailsLoadOptions must keep its own equals
        // and hashCode consistent.
        return 31 + (getLoadOptions() != null ? getLoadOptions().hashCode() : 0);
    }

    @Override 
    public String toString() {
        return new StringBuilder("ExerciseDetailsFragmentArgs{loadOptions=").append(getLoadOptions()).append("}").toString();
    }

    /** Whether [bundle] holds [key]; the class loader is set first, since the lookup unparcels the bundle. */
    private static boolean bundleContainsKey(Bundle bundle, String key) {
        bundle.setClassLoader(ExerciseDetailsFragmentArgs.class.getClassLoader());
        return bundle.containsKey(key);
    }
}
