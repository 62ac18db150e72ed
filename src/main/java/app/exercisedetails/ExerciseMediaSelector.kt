/*
 * Maps a tool entity to its name.
 */
package app.exercisedetails

import app.workout.entity.ToolEntity

object ExerciseMediaSelector : (ToolEntity) -> String {
    override fun invoke(it: ToolEntity) = it.name
}
