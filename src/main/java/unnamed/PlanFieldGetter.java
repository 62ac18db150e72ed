/*
 * Zero-argument Kotlin function that returns one field of a WorkoutsSelectedFilters.Level chosen
 * by mode: 0 beginner, 1 novice, 2 intermediate, 3 advanced, 4 master.
 */
package unnamed;

import app.workouts.filters.WorkoutsSelectedFilters;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PlanFieldGetter extends Lambda<Object> implements Function0<Object> {
  public final int mode;
  public final Object target;

  public PlanFieldGetter(int mode, Object obj) {
    // Arity 0 matches the Function0 contract.
    super(0);
    this.mode = mode;
    // Cast to WorkoutsSelectedFilters.Level on each invoke, so it must be one.
    this.target = obj;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return ((WorkoutsSelectedFilters.Level) this.target).beginner;
      case 1:
        return ((WorkoutsSelectedFilters.Level) this.target).novice;
      case 2:
        return ((WorkoutsSelectedFilters.Level) this.target).intermediate;
      case 3:
        return ((WorkoutsSelectedFilters.Level) this.target).advanced;
      case 4:
        return ((WorkoutsSelectedFilters.Level) this.target).master;
      default:
        // A negative mode or one above 4 throws NullPointerException when invoked.
        throw null;
    }
  }
}
