package app.setup.repository

/**
 * Repository for setup data; implementations populate meal plans through a suspending call.
 */
interface SetupRepository {

    /**
     * Populates the meal plans.
     */
    suspend fun populateMealPlans()

}
