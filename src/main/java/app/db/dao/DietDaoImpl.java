package app.db.dao;

import app.workout.entity.DietBlacklistedFoodCategoryCrossRef;
import app.workout.entity.DietEntity;
import e0.w.g;
import e0.w.k;
import e0.w.o;
import e0.y.a.f;
import java.util.concurrent.atomic.AtomicBoolean;

/* Implementation of the DAO interface for diet entities */
public final class DietDaoImpl implements DietDao
{
    public final o database;

    public final k<DietEntity> dietInsertionAdapter;

    public final k<DietBlacklistedFoodCategoryCrossRef> dietCategoryJoinInsertionAdapter;

    // Constructor. Initializes the respective insert adapters.
    public DietDaoImpl(final o database) {
        this.database = database;

        this.dietInsertionAdapter = new k<DietEntity>(database) {
            @Override
            public String b() {
                // An existing diet with the same id is replaced rather than rejected.
                return "INSERT OR REPLACE INTO `diet_table` (`id`,`name`,`shortDescription`,`longDescription`,`order`,`isStandard`,`image`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void d(final f stmt, final DietEntity value) {
                if (value.id == null) {
                    stmt.h0(1);
                }
                else {
                    stmt.n(1, value.id);
                }

                if (value.name == null) {
                    stmt.h0(2);
                }
                else {
                    stmt.n(2, value.name);
                }

                if (value.shortDescription == null) {
                    stmt.h0(3);
                }
                else {
                    stmt.n(3, value.shortDescription);
                }

                if (value.longDescription == null) {
                    stmt.h0(4);
                }
                else {
                    stmt.n(4, value.longDescription);
                }

                // Order is a primitive int and is always bound, never NULL.
                stmt.K(5, (long)value.order);

                // SQLite has no boolean type, so the flag is stored as 1 or 0; the reader maps any
                // nonzero value back to true.
                stmt.K(6, (long) (value.isStandard ? 1 : 0));

                if (value.image == null) {
                    stmt.h0(7);
                } else {
                    stmt.n(7, value.image);
                }
            }
        };
        this.dietCategoryJoinInsertionAdapter = new k<DietBlacklistedFoodCategoryCrossRef>(database) {
            @Override
            public String b() {
                // Replacing on conflict keeps a repeated diet-category pair from failing the
                // batch.
                return "INSERT OR REPLACE INTO `diet_blacklisted_food_category_join` (`dietId`,`blacklistedFoodCategoryId`) VALUES (?,?)";
            }

            @Override
            public void d(final f stmt, final DietBlacklistedFoodCategoryCrossRef value) {
                // Null key fields are bound as SQL NULL.
                if (value.dietId == null) {
                    stmt.h0(1);
                }
                else {
                    stmt.n(1, value.dietId);
                }

                if (value.blacklistedFoodCategoryId == null) {
                    stmt.h0(2);
                }
                else {
                    stmt.n(2, value.blacklistedFoodCategoryId);
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public Object insertDiets(Object[] diets, i0.r.d continuation) {
        // The untyped array must hold DietEntity, otherwise the cast throws.
        final DietInsertCallable callable = new DietInsertCallable(this, (DietEntity[]) diets);
        // All diets go in through one transaction, run by the suspending call.
        return g.b(this.database, true, callable, continuation);
    }
}
