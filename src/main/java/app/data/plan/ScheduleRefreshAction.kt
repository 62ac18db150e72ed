/*
 * Invokable action that reruns the manager's generate-or-update check on demand.
 */
package app.data.plan

class ScheduleRefreshAction(
    private val manager: MealPlansManager,
) {
    suspend operator fun invoke() {
        manager.generateOrUpdateIfNeeded()
    }
}
