package app.setup.repository

/**
 * Repository for setup data; implementations fill the database with the bundled content through a
 * suspending call.
 */
interface SetupRepository {

    /**
     * Fills the content tables from the bundled catalogue.
     */
    suspend fun populateDb()

}
