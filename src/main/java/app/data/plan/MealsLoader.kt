/*
 * Invokable wrapper that runs the manager's generate-or-update check when called.
 */
package app.data.plan

class MealsLoader(
    private val manager: MealPlansManager,
) {
    suspend operator fun invoke() {
        manager.generateOrUpdateIfNeeded()
    }
}
