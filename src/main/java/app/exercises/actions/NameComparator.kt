/*
 * Orders items, cast to ExerciseWithRelations, by exercise name after NFD decomposition, using
 * plain case-sensitive String compareTo.
 */
package app.exercises.actions

import app.workout2.ExerciseWithRelations
import java.text.Normalizer

class NameComparator<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        val e1 = Normalizer.normalize((o as ExerciseWithRelations).exercise.name, Normalizer.Form.NFD)
        val e2 = Normalizer.normalize((o1 as ExerciseWithRelations).exercise.name, Normalizer.Form.NFD)
        return e1.compareTo(e2)
    }
}
