/*
 * Reads the required query string from a navigation Bundle into a typed wrapper. fromBundle looks
 * up the key through bundleContainsKey, which sets the class loader first. It then rejects a
 * missing key or a null value with IllegalArgumentException, so every instance it returns carries
 * a non-null query. Equality and the hash depend only on that string.
 */
package app.exercises.filter;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;


public class ExercisesFiltersDialogFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static ExercisesFiltersDialogFragmentArgs fromBundle(Bundle bundle) {
        ExercisesFiltersDialogFragmentArgs exercisesFiltersDialogFragmentArgs = new ExercisesFiltersDialogFragmentArgs();
        if (bundleContainsKey(bundle, "query")) {
            // Bundle.getString returns null both for a key mapped to null and for a key holding a
            // non-String value, and both cases reach the null error below.
            String query = bundle.getString("query");
            if (query != null) {
                exercisesFiltersDialogFragmentArgs.arguments.put("query", query);
                return exercisesFiltersDialogFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"query\" is missing and does not have an android:defaultValue");
    }

    public String getQuery() {
        return (String) this.arguments.get("query");
    }

    @Override 
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ExercisesFiltersDialogFragmentArgs.class != object.getClass()) {
            return false;
        }
        ExercisesFiltersDialogFragmentArgs that = (ExercisesFiltersDialogFragmentArgs) object;
        if (this.arguments.containsKey("query") != that.arguments.containsKey("query")) {
            return false;
        }
        // Queries are compared by String.equals, so the same text from separate bundles gives
        // equal args.
        return getQuery() != null ? getQuery().equals(that.getQuery()) : that.getQuery() == null;
    }

    @Override 
    public int hashCode() {
        // Example: a query whose hashCode is 7 gives 31 + 7 = 38.
        return 31 + (getQuery() != null ? getQuery().hashCode() : 0);
    }

    @Override 
    public String toString() {
        return new StringBuilder("ExercisesFiltersDialogFragmentArgs{query=").append(getQuery()).append("}").toString();
    }

    /** Whether [bundle] holds [key]; the class loader is set first, since the lookup unparcels the bundle. */
    private static boolean bundleContainsKey(Bundle bundle, String key) {
        bundle.setClassLoader(ExercisesFiltersDialogFragmentArgs.class.getClassLoader());
        return bundle.containsKey(key);
    }
}
