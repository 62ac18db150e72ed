/*
 * Click listener that invokes the stored Function0 on each click, regardless of the view.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DismissClickListener implements View.OnClickListener {

  public final Object target;

  // Selects the branch; every branch runs the same action.
  public final int mode;

  @Override
  public void onClick(View view) {
    switch (mode) {
      case 0:
        ((Function0<?>) target).invoke();
        break;
      case 1:
        ((Function0<?>) target).invoke();
        break;
      default:
        // Any mode other than 0 or 1 throws NullPointerException on click.
        throw null;
    }
  }

  public DismissClickListener(final int i, final Object target) {
    this.mode = i;
    this.target = target;
  }

}
