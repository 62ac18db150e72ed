/*
 * A plain mutable goal record with an id, a name and a language that defaults to "en".
 */
package app.workout.entity

data class GoalEntity(
    @JvmField var id: String = "",
    @JvmField var language: String = "en",
    @JvmField var name: String = "",
)
