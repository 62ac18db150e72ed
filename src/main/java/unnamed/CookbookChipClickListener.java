/*
 * Click listener that sends one fixed FilterEvent singleton to the cookbook filters dialog's view
 * model, chosen by mode: 0 ScreenOpened, 1 ResetClicked, 2 ApplyClicked, 3 CloseClicked.
 */
package unnamed;

import android.view.View;

import app.mealplans.cookbook.filters.FilterEvent;

import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.filters.CookbookFiltersDialogFragment;

public final class CookbookChipClickListener implements View.OnClickListener {

  /**
   * Must be a CookbookFiltersDialogFragment. Its view model is fetched through getViewModel on
   * every click, not cached here.
   */
  public final Object fragmentRef;
  public final int mode;

  @Override
  public final void onClick(View view) {

    switch (mode) {
      case 0:
        ((CookbookFiltersDialogFragment) this.fragmentRef).getViewModel().onEvent(FilterEvent.ScreenOpened.INSTANCE);
        break;
      case 1:

        ((CookbookFiltersDialogFragment) this.fragmentRef).getViewModel().onEvent(FilterEvent.ResetClicked.INSTANCE);
        break;
      case 2:

        ((CookbookFiltersDialogFragment) this.fragmentRef).getViewModel().onEvent(FilterEvent.ApplyClicked.INSTANCE);
        break;

      case 3:

        ((CookbookFiltersDialogFragment) this.fragmentRef).getViewModel().onEvent(FilterEvent.CloseClicked.INSTANCE);

        break;
      default:
        // A mode outside 0 to 3 throws NullPointerException on click.
        throw null;
    }

  }

  public CookbookChipClickListener(int i, Object obj) {
    this.mode = i;
    this.fragmentRef = obj;
  }
}
