/*
 * Pairs one exercise with lists of its body parts, muscles and tools, so they travel together.
 */
package app.workout2

import app.workout.entity.BodyPartEntity
import app.workout.entity.MuscleEntity
import app.workout.entity.ToolEntity

data class ExerciseWithRelations(
    val exercise: Exercise,
    val bodyParts: List<BodyPartEntity>,
    val muscles: List<MuscleEntity>,
    val tools: List<ToolEntity>
) {
}
