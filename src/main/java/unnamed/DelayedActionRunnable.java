package unnamed;

import app.mealplans.today.MealPlanViewHolder;

/**
 * Runs a call on one button of a RecipeViewHolder: completionButton for mode 0, menuButton for
 * mode 1.
 */
public final class DelayedActionRunnable implements Runnable {
  public final int mode;
  public final Object target;

  public DelayedActionRunnable(int mode, Object obj) {
    this.mode = mode;
    this.target = obj;
  }

  @Override // java.lang.Runnable
  public final void run() {
    switch (this.mode) {
      case 0:
        e0.s.u0.a.J(((MealPlanViewHolder.RecipeViewHolder) this.target).completionButton);
        return;
      case 1:
        e0.s.u0.a.J(((MealPlanViewHolder.RecipeViewHolder) this.target).menuButton);
        return;
      default:
        // Other modes throw a NullPointerException when run.
        throw null;
    }
  }
}
