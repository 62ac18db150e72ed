package unnamed;

import app.mealplans.today.MealPlanViewHolder;

/**
 * Runs a call on resetButton for mode 0 or closeButton for mode 1 of a RecipeViewHolder.
 */
public final class DelayedRecipeRunnable implements Runnable {
  public final int mode;
  public final Object target;

  public DelayedRecipeRunnable(int mode, Object obj) {
    this.mode = mode;
    this.target = obj;
  }

  @Override // java.lang.Runnable
  public final void run() {
    switch (this.mode) {
      case 0:
        e0.s.u0.a.J(((MealPlanViewHolder.RecipeViewHolder) this.target).resetButton);
        return;
      case 1:
        e0.s.u0.a.J(((MealPlanViewHolder.RecipeViewHolder) this.target).closeButton);
        return;
      default:
        // Other modes throw a NullPointerException when run.
        throw null;
    }
  }
}
