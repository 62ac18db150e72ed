/*
 * Callbacks the workout details list uses to report exercise taps, completion, feedback, exercise
 * replacement, warm-up and cool-down toggles, and upgrade requests.
 */
package app.ui.workouts.details

import com.dormevan.thirtydayfitness.ui.workouts.details.model.WorkoutListModel as WorkoutListBuilder

interface WorkoutDetailsListener {

    fun onExerciseClicked(exerciseId: String)

    fun onMarkAsComplete()

    fun onSendFeedback()

    fun onReplaceExercise(oldItem: WorkoutListBuilder.SetItem)

    fun onWarmUpToggled(isExpanded: Boolean)

    fun onCoolDownToggled(isExpanded: Boolean)

    fun onGoPremium()
}
