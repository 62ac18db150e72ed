/*
 * Click listener for a row of the replace-recipes list. It passes the row's Recipe to the view
 * holder's onItemClicked through q for mode 0, and to onItemCheckClicked for mode 1.
 */
package unnamed;

import android.view.View;

import app.mealplans.replace.ReplaceRecipesAdapter;

import com.dormevan.thirtydayfitness.domain.mealplans.Recipe;

public final class RecipeSelectListener implements View.OnClickListener {

  /**
   * Must be a ReplaceRecipesAdapter.RecipeViewHolder, and recipe must be a Recipe; both are cast
   * on each click.
   */
  public final Object presenter;
  public final Object recipe;

  public final int mode;
  @Override
  public void onClick(View view) {
    switch (mode) {
      case 0:
        ((ReplaceRecipesAdapter.RecipeViewHolder) presenter).onItemClicked.q((Recipe) recipe);
        break;
      case 1:
        ((ReplaceRecipesAdapter.RecipeViewHolder) presenter).onItemCheckClicked.q((Recipe) recipe);
        break;
      default:
        // Any other mode throws NullPointerException on click.
        throw null;
    }

  }

  public RecipeSelectListener(int i, Object presenter, Object recipe) {
    this.mode = i;
    this.presenter = presenter;
    this.recipe = recipe;
  }

}
