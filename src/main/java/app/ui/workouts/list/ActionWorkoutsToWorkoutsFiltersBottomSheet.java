/*
 * Describes the navigation from the workout list to its filters sheet. The constructor stores the
 * non-null query in a public map, and getArguments copies it into a Bundle under "query". equals
 * and toString read the query through getQuery.
 */
package app.ui.workouts.list;

import android.os.Bundle;

import androidx.navigation.NavDirections;


import com.dormevan.thirtydayfitness.R;

import java.util.HashMap;

/**
 * Navigation action from the workout list to its filters sheet, with the required search "query".
 */
public class ActionWorkoutsToWorkoutsFiltersBottomSheet implements NavDirections {
    /**
     * Holds the arguments by name; the constructor always adds the query key.
     */
    public final HashMap arguments = new HashMap();

    public ActionWorkoutsToWorkoutsFiltersBottomSheet(String query) {
        // Null is refused at once, so after construction the key is present with a non-null value.
        if (query == null) {
            throw new IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("query", query);
    }

    @Override
    public int getActionId() {
        return R.id.action_workouts_to_workoutsFiltersBottomSheet;
    }

    @Override
    public Bundle getArguments() {
        Bundle result = new Bundle();
        // Writes the key only when it is present, so an empty map gives an empty bundle.
        if (this.arguments.containsKey("query")) {
            result.putString("query", getQuery());
        }
        return result;
    }

    public String getQuery() {
        return (String) this.arguments.get("query");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ActionWorkoutsToWorkoutsFiltersBottomSheet.class != object.getClass()) {
            return false;
        }
        ActionWorkoutsToWorkoutsFiltersBottomSheet that = (ActionWorkoutsToWorkoutsFiltersBottomSheet) object;
        // If only one side holds the key, the two are unequal before their values are compared.
        if (this.arguments.containsKey("query") != that.arguments.containsKey("query")) {
            return false;
        }
        return getQuery() != null ? getQuery().equals(that.getQuery()) : that.getQuery() == null;
    }

    @Override
    public int hashCode() {
        return (31 + getQuery() != null ? getQuery().hashCode() : 0) * 31 + R.id.action_workouts_to_workoutsFiltersBottomSheet;
    }

    @Override
    public String toString() {
        // Shows the action id followed by the query, for example {query=yoga} after the id.
        return new StringBuilder("ActionWorkoutsToWorkoutsFiltersBottomSheet(actionId=").append(R.id.action_workouts_to_workoutsFiltersBottomSheet).append("){query=")
                .append(getQuery()).append("}").toString();
    }
}
