/*
 * Rebuilds the required replaceExerciseOptions value from a navigation Bundle as a typed
 * ReplaceExerciseOptions. fromBundle calls bundleContainsKey, which sets the class loader before
 * the lookup, so the stored object can be unparcelled with this app's classes. It then checks that
 * the type is Parcelable or Serializable and casts the stored value. A missing key or a null value
 * raises IllegalArgumentException, and an unsupported type raises UnsupportedOperationException.
 * An instance it returns always holds non-null options, and equals and hashCode use only that
 * value.
 */
package app.exercises.replace;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.dormevan.thirtydayfitness.ui.exercises.replace.ReplaceExerciseOptions;

import java.io.Serializable;
import java.util.HashMap;


public class ReplaceExerciseBottomSheetArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static ReplaceExerciseBottomSheetArgs fromBundle(Bundle bundle) {
        ReplaceExerciseBottomSheetArgs replaceExerciseBottomSheetArgs = new ReplaceExerciseBottomSheetArgs();
        if (bundleContainsKey(bundle, "replaceExerciseOptions")) {
            // The type check comes after the key check, so a bundle without the key fails with the
            // missing-argument message even before the type is considered.
            if (Parcelable.class.isAssignableFrom(ReplaceExerciseOptions.class) || Serializable.class.isAssignableFrom(ReplaceExerciseOptions.class)) {
                // bundle.get returns an untyped Object, and the cast throws ClassCastException if
                // the key holds some other type.
                ReplaceExerciseOptions replaceExerciseOptions = (ReplaceExerciseOptions) bundle.get("replaceExerciseOptions");
                if (replaceExerciseOptions != null) {
                    replaceExerciseBottomSheetArgs.arguments.put("replaceExerciseOptions", replaceExerciseOptions);
                    return replaceExerciseBottomSheetArgs;
                }
                throw new IllegalArgumentException("Argument \"replaceExerciseOptions\" is marked as non-null but was passed a null value.");
            }
            // This exception is thrown only when the key exists but ReplaceExerciseOptions is
            // neither Parcelable nor Serializable.
            throw new UnsupportedOperationException(ReplaceExerciseOptions.class.getName() + (" must implement Parcelable or Serializable or must be an Enum."));
        }
        throw new IllegalArgumentException("Required argument \"replaceExerciseOptions\" is missing and does not have an android:defaultValue");
    }

    public ReplaceExerciseOptions getReplaceExerciseOptions() {
        return (ReplaceExerciseOptions) this.arguments.get("replaceExerciseOptions");
    }

    @Override 
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ReplaceExerciseBottomSheetArgs.class != object.getClass()) {
            return false;
        }
        ReplaceExerciseBottomSheetArgs that = (ReplaceExerciseBottomSheetArgs) object;
        if (this.arguments.containsKey("replaceExerciseOptions") != that.arguments.containsKey("replaceExerciseOptions")) {
            return false;
        }
        // The comparison is delegated to ReplaceExerciseOptions.equals, so equality is only as
        // fine-grained as that method.
        return getReplaceExerciseOptions() != null ? getReplaceExerciseOptions().equals(that.getReplaceExerciseOptions()) : that.getReplaceExerciseOptions() == null;
    }

    @Override 
    public int hashCode() {
        // Example: options whose hashCode is 10 give 31 + 10 = 41.
        return 31 + (getReplaceExerciseOptions() != null ? getReplaceExerciseOptions().hashCode() : 0);
    }

    @Override 
    public String toString() {
        return new StringBuilder("ReplaceExerciseBottomSheetArgs{replaceExerciseOptions=").append(getReplaceExerciseOptions()).append("}").toString();
    }

    /** Whether [bundle] holds [key]; the class loader is set first, since the lookup unparcels the bundle. */
    private static boolean bundleContainsKey(Bundle bundle, String key) {
        // Setting the loader here rather than in fromBundle ensures that it is set before
        // containsKey triggers unparcelling.
        bundle.setClassLoader(ReplaceExerciseBottomSheetArgs.class.getClassLoader());
        return bundle.containsKey(key);
    }
}
