/*
 * Challenge record whose fields all have defaults, which gives it a no-argument constructor;
 * gender defaults to FEMALE.
 */
package app.workout.entity

data class ChallengeEntity(
    @JvmField var id: String = "",
    @JvmField var language: String = "en",
    @JvmField var name: String = "",
    @JvmField var description: String = "",
    @JvmField var image: String = "",
    @JvmField var gender: Gender = Gender.FEMALE,
    @JvmField var focuses: List<WorkoutFocus> = emptyList()
)
