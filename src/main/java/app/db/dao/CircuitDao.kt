package app.db.dao

import app.workout.entity.CircuitEntity
import app.workout.entity.SetEntity

/**
 * Circuits and their sets, besides the shared writes of CircuitEntity rows.
 */
interface CircuitDao : BaseDao<CircuitEntity> {
    /**
     * Suspends, unlike insertSets below. It accepts zero or more circuits.
     */
    suspend fun insertCircuits(vararg circuits: CircuitEntity)

    /** Runs on the calling thread. */
    fun insertSets(vararg sets: SetEntity)

    /** The sets of one circuit, in their order. */
    suspend fun setsForCircuit(circuitId: String): List<SetEntity>
}
