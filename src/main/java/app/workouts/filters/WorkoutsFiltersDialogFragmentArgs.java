/*
 * Reads the required query string from a navigation Bundle into a typed wrapper for the workouts
 * filters dialog. fromBundle throws IllegalArgumentException when the key is missing or maps to
 * null, so every instance it returns holds a non-null query. equals, hashCode and toString all
 * read that one value back through getQuery.
 */
package app.workouts.filters;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;


public class WorkoutsFiltersDialogFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static WorkoutsFiltersDialogFragmentArgs fromBundle(Bundle bundle) {
        WorkoutsFiltersDialogFragmentArgs workoutsFiltersDialogFragmentArgs = new WorkoutsFiltersDialogFragmentArgs();
        // A missing key fails here, before getString is reached. A key that is present but maps to
        // null fails at the null check below.
        if (bundle.containsKey("query")) {
            // getString also returns null when the key holds a value that is not a String, and
            // that case ends in the same null error.
            String query = bundle.getString("query");
            if (query != null) {
                workoutsFiltersDialogFragmentArgs.arguments.put("query", query);
                return workoutsFiltersDialogFragmentArgs;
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
        if (object == null || WorkoutsFiltersDialogFragmentArgs.class != object.getClass()) {
            return false;
        }
        WorkoutsFiltersDialogFragmentArgs that = (WorkoutsFiltersDialogFragmentArgs) object;
        if (this.arguments.containsKey("query") != that.arguments.containsKey("query")) {
            return false;
        }
        return getQuery() != null ? getQuery().equals(that.getQuery()) : that.getQuery() == null;
    }

    @Override 
    public int hashCode() {
        // Example: a query whose hashCode is 3 gives 31 + 3 = 34.
        return 31 + (getQuery() != null ? getQuery().hashCode() : 0);
    }

    @Override 
    public String toString() {
        return new StringBuilder("WorkoutsFiltersDialogFragmentArgs{query=").append(getQuery()).append("}").toString();
    }
}
