/*
 * Zero-argument Kotlin function that returns one field of a WorkoutsSelectedFilters.Focus chosen
 * by mode: 0 fullBody, 1 lowerBody, 2 upperBody, 3 core, 4 cardio.
 */
package unnamed;

import app.workouts.filters.WorkoutsSelectedFilters;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConfigFieldGetter extends Lambda<Object> implements Function0<Object> {
  public final int mode;
  public final Object target;

  public ConfigFieldGetter(int mode, Object obj) {
    // Arity 0 matches the Function0 contract.
    super(0);
    this.mode = mode;
    // Cast to WorkoutsSelectedFilters.Focus on each invoke, so it must be one.
    this.target = obj;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return ((WorkoutsSelectedFilters.Focus) this.target).fullBody;
      case 1:
        return ((WorkoutsSelectedFilters.Focus) this.target).lowerBody;
      case 2:
        return ((WorkoutsSelectedFilters.Focus) this.target).upperBody;
      case 3:
        return ((WorkoutsSelectedFilters.Focus) this.target).core;
      case 4:
        return ((WorkoutsSelectedFilters.Focus) this.target).cardio;
      default:
        // A negative mode or one above 4 throws NullPointerException when invoked.
        throw null;
    }
  }
}
