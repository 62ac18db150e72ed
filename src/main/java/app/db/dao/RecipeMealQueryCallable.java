package app.db.dao;

import android.database.Cursor;

import app.workout.entity.RecipeMealsCrossRef;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads all recipe–meal cross-reference rows returned by the held query into a list.
 */
public class RecipeMealQueryCallable implements Callable {
    public final RecipeDaoImpl dao;
    public final e0.w.q statement;

    public RecipeMealQueryCallable(RecipeDaoImpl recipeDaoImpl, e0.w.q query) {
        this.dao = recipeDaoImpl;
        this.statement = query;
    }

    @Override
    public Object call() {
        // The cursor and the query are both released in finally, so this callable can run only
        // once per query object.
        Cursor _cursor = e0.w.x.b_2.b(this.dao.__db, this.statement, false, null);
        ArrayList<RecipeMealsCrossRef> _result;
        try {
            int _cursorIndexOfRecipeId = e0.s.u0.a.y(_cursor, "recipeId");
            int _cursorIndexOfMealId = e0.s.u0.a.y(_cursor, "mealId");
            // An empty result gives an empty list, never null.
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpRecipeId = _cursor.getString(_cursorIndexOfRecipeId);
                String _tmpMealId = _cursor.getString(_cursorIndexOfMealId);
                _result.add(new RecipeMealsCrossRef(_tmpRecipeId, _tmpMealId));
            }
        } finally {
            _cursor.close();
            this.statement.k();
        }
        return _result;
    }
}
