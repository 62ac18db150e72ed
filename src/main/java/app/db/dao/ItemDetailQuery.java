/*
 * Reads at most one challenge from a query result. Only the first row is mapped, and an empty
 * result yields null instead of an exception. Gender and focuses are stored as strings and rebuilt
 * through the DAO's gender and focuses converters, while the other five columns are copied as
 * strings. The cursor is closed in finally on every path.
 */
package app.db.dao;

import android.database.Cursor;

import app.workout.entity.ChallengeEntity;
import app.workout.entity.Gender;
import app.workout.entity.WorkoutFocus;

import java.util.List;
import java.util.concurrent.Callable;

public class ItemDetailQuery implements Callable<ChallengeEntity> {
    public final e0.w.q query;
    public final ChallengeDaoImpl dao;

    public ItemDetailQuery(ChallengeDaoImpl challengeDaoImpl, e0.w.q query) {
        this.dao = challengeDaoImpl;
        this.query = query;
    }

    @Override
    public ChallengeEntity call() throws Exception {
        ChallengeEntity challengeEntity;
        Cursor cursor = e0.w.x.b_2.b(this.dao.database, this.query, false, null);
        try {
            int y = e0.s.u0.a.y(cursor, "id");
            int y2 = e0.s.u0.a.y(cursor, "language");
            int y3 = e0.s.u0.a.y(cursor, "name");
            int y4 = e0.s.u0.a.y(cursor, "description");
            int y5 = e0.s.u0.a.y(cursor, "image");
            int y6 = e0.s.u0.a.y(cursor, "gender");
            int y7 = e0.s.u0.a.y(cursor, "focuses");
            // Any rows after the first are ignored; with no row at all the method returns null.
            if (cursor.moveToFirst()) {
                String string = cursor.getString(y);
                String string2 = cursor.getString(y2);
                String string3 = cursor.getString(y3);
                String string4 = cursor.getString(y4);
                String string5 = cursor.getString(y5);
                // Gender comes from one string column and the focus list from another, each
                // through its own converter on the DAO.
                Gender gender = this.dao.genderConverter.fromString(cursor.getString(y6));
                List<WorkoutFocus> focuses = this.dao.focusesConverter.fromString(cursor.getString(y7));
                challengeEntity = new ChallengeEntity(string, string2, string3, string4, string5, gender, focuses);
            } else {
                challengeEntity = null;
            }
            return challengeEntity;
        } finally {
            cursor.close();
            this.query.k();
        }
    }
}
