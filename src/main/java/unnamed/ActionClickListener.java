/*
 * Click listener that ignores the clicked view and invokes the stored zero-argument Kotlin
 * function.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements View.OnClickListener {

  /**
   * Must be a Function0; otherwise the cast in onClick throws ClassCastException at click time.
   */
  public final Object target;

  // Selects the branch; every branch runs the same action.
  public final int mode;

  @Override public void onClick(View view) {
    switch (mode) {
      case 0:
        ((Function0<?>) target).invoke();
        break;
      case 1:
        ((Function0<?>) target).invoke();
        break;
      case 2:
        ((Function0<?>) target).invoke();
        break;
      case 3:
        ((Function0<?>) target).invoke();
        break;
      default:
        // Any mode outside 0 to 3 throws NullPointerException, but only when clicked, not at
        // construction.
        throw null;
    }
  }

  public ActionClickListener(final int i, final Object target) {
    this.mode = i;
    this.target = target;
  }
}
