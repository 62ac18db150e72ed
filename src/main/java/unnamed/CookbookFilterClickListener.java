/*
 * Click listener that reports a tap on one FoodItem to the cookbook filters dialog's view model as
 * a newly built IngredientClicked event.
 */
package unnamed;

import android.view.View;

import app.mealplan.model.FoodItem;
import app.mealplans.cookbook.filters.FilterEvent;

import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.filters.CookbookFiltersDialogFragment;

public final class CookbookFilterClickListener implements View.OnClickListener {

  public final Object fragmentRef;

  /**
   * Cast to FoodItem on each click; a new event wrapping it is built every time.
   */
  public final Object recipe;
  public final int mode;

  @Override public void onClick(View view) {
    switch (mode) {
      case 0:
        ((CookbookFiltersDialogFragment) this.fragmentRef).getViewModel().onEvent(new FilterEvent.IngredientClicked((FoodItem) recipe));
        break;
      case 1:
        ((CookbookFiltersDialogFragment) this.fragmentRef).getViewModel().onEvent(new FilterEvent.IngredientClicked((FoodItem) recipe));
        break;
      default:
        // Only modes 0 and 1 are handled; any other mode throws NullPointerException on click.
        throw null;
    }
  }

  public CookbookFilterClickListener(int i, Object recipe, Object fragmentRef) {
    this.mode = i;
    this.recipe = recipe;
    this.fragmentRef = fragmentRef;
  }
}
