/*
 * Describes one navigation action to the exercises filters bottom sheet, carrying a required query
 * string. The constructor stores the query in the arguments map. getArguments copies it into a
 * fresh Bundle under the key "query", which is the same key that
 * ExercisesFiltersDialogFragmentArgs.fromBundle requires.
 */
package app.exercises.actions;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.dormevan.thirtydayfitness.R;

import java.util.HashMap;


public class ActionExercisesToExercisesFiltersBottomSheet implements NavDirections {
    public final HashMap arguments;

    public ActionExercisesToExercisesFiltersBottomSheet(String query, ExercisesDirections directions) {
        this.arguments = new HashMap();
        // A null query throws IllegalArgumentException, so every constructed instance holds a
        // non-null query.
        if (query != null) {
            this.arguments.put("query", query);
            return;
        }
        throw new IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.");
    }

    @Override
    public int getActionId() {
        return R.id.action_exercises_to_exercisesFiltersBottomSheet;
    }

    @Override
    public Bundle getArguments() {
        // A new Bundle is built on each call, so changes a caller makes to it do not reach this
        // object's map.
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("query")) {
            __result.putString("query", (String) this.arguments.get("query"));
        }
        return __result;
    }

    public String getQuery() {
        return (String) this.arguments.get("query");
    }

    @Override 
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ActionExercisesToExercisesFiltersBottomSheet.class != object.getClass()) {
            return false;
        }
        ActionExercisesToExercisesFiltersBottomSheet that = (ActionExercisesToExercisesFiltersBottomSheet) object;
        if (this.arguments.containsKey("query") != that.arguments.containsKey("query")) {
            return false;
        }
        return getQuery() != null ? getQuery().equals(that.getQuery()) : that.getQuery() == null;
    }

    @Override 
    public int hashCode() {
        // The action id is part of the hash. Example: a query with hashCode 2 gives (2 + 31) * 31
        // = 1023, plus the action id.
        return ((getQuery() != null ? getQuery().hashCode() : 0) + 31) * 31 + R.id.action_exercises_to_exercisesFiltersBottomSheet;
    }

    @Override 
    public String toString() {
        // Unlike the args classes, this output includes the numeric action id, for example
        // "(actionId=N){query=...}".
        return new StringBuilder("ActionExercisesToExercisesFiltersBottomSheet(actionId=").append(R.id.action_exercises_to_exercisesFiltersBottomSheet).append("){query=").append(getQuery()).append("}").toString();
    }
}
