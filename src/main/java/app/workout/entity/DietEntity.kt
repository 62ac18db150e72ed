package app.workout.entity

/**
 * All properties are val; equality compares every field, not only id.
 */
data class DietEntity(
    val id: String,
    val name: String,
    val shortDescription: String,
    val longDescription: String,
    val order: Int,
    val isStandard: Boolean,
    val image: String
)
