package app.mealplans.today

/**
 * Runs the shared view helper on the holder's more menu button.
 */
class RecipeClickRunnable(
    private val holder: MealPlanViewHolder.RecipeViewHolder
) : Runnable {

    /**
     * Same as the completion runnable, but for the more menu button.
     */
    override fun run() {
        e0.s.u0.a.J(holder.menuButton)
    }
}
