package app.mealplans.today

/**
 * Runs the shared view helper on the holder's completion button.
 */
class CompletionClickRunnable(
    private val holder: MealPlanViewHolder.RecipeViewHolder
) : Runnable {

    /**
     * Handed to a view to run later; it only reads the holder's completion button when run.
     */
    override fun run() {
        e0.s.u0.a.J(holder.completionButton)
    }
}
