package app.workout.entity

/**
 * One row of set_table: the set at position [order] of circuit [circuitId]. A REST set has no
 * exercise, so [exerciseId] is nullable. Every field has a default, so there is also a no-argument
 * constructor, which the DAO's cursor mapping uses before setting each field.
 */
data class SetEntity(
    @JvmField var circuitId: String = "",
    @JvmField var order: Int = 0,
    @JvmField var type: SetType = SetType.REPS_BOUND,
    @JvmField var repetitions: Int = 0,
    @JvmField var duration: Int = 0,
    @JvmField var exerciseId: String? = null,
)
