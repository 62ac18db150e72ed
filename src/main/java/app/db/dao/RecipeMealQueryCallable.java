/*
 * Runs a query that the caller has already built and bound against a RecipeDaoImpl's database. It
 * turns each row's recipeId and mealId into a RecipeMealsCrossRef and returns them in cursor
 * order.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.workout.entity.RecipeMealsCrossRef;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class RecipeMealQueryCallable implements Callable {
    public final RecipeDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public RecipeMealQueryCallable(RecipeDaoImpl recipeDaoImpl, RoomSQLiteQuery query) {
        this.dao = recipeDaoImpl;
        this.statement = query;
    }

    @Override
    public Object call() {
        Cursor _cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
        ArrayList<RecipeMealsCrossRef> _result;
        try {
            // Both columns must be in the result set; otherwise getColumnIndexOrThrow throws
            // before any row is read.
            int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
            int _cursorIndexOfMealId = CursorUtil.getColumnIndexOrThrow(_cursor, "mealId");
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpRecipeId = _cursor.getString(_cursorIndexOfRecipeId);
                String _tmpMealId = _cursor.getString(_cursorIndexOfMealId);
                _result.add(new RecipeMealsCrossRef(_tmpRecipeId, _tmpMealId));
            }
        } finally {
            _cursor.close();
            // The statement is released after the first call, so each instance serves a single
            // call. _result is declared outside the try so that it can be returned after this
            // cleanup.
            this.statement.release();
        }
        return _result;
    }
}
