/*
 * Holds a named circuit of sets and a repetition count; because every property has a default, a
 * no-argument constructor exists.
 */
package app.workout.entity

data class CircuitEntity(
    @JvmField var id: String = "",
    @JvmField var language: String = "en",
    @JvmField var name: String = "",
    @JvmField var repetition: Int = 1,
    @JvmField var sets: List<SetEntity> = emptyList()
)
