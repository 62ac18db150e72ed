/*
 * Click listener that sends one fixed RecipeDetailsEvent singleton to the recipe details view
 * model through send: SendFeedbackClicked for mode 0, BackClicked for 1 and ShareClicked for 2.
 */
package unnamed;

import android.view.View;

import app.mealplan.recipedetail.viewholder.RecipeDetailsEvent;

import com.dormevan.thirtydayfitness.ui.mealplans.recipe.RecipeDetailsFragment;

public final class RecipeDetailsClickListener implements View.OnClickListener {

  /**
   * Must be a RecipeDetailsFragment; its view model is fetched on each click.
   */
  public final Object target;

  public final int mode;

  @Override
  public void onClick(View view) {
    switch (mode) {
      case 0:
        ((RecipeDetailsFragment) this.target).getViewModel().send(RecipeDetailsEvent.SendFeedbackClicked.INSTANCE);
        break;
      case 1:
        ((RecipeDetailsFragment) this.target).getViewModel().send(RecipeDetailsEvent.BackClicked.INSTANCE);
        break;
      case 2:
        ((RecipeDetailsFragment) this.target).getViewModel().send(RecipeDetailsEvent.ShareClicked.INSTANCE);
        break;
      default:
        // Modes outside 0 to 2 throw NullPointerException on click.
        throw null;
    }
  }

  public RecipeDetailsClickListener(int i, Object recipeDetailsFragment) {
    this.mode = i;
    this.target = recipeDetailsFragment;
  }

}
