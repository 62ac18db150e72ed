/*
 * Holds the state of the workout feedback screen. The completed workout is read once from the use
 * case's workout flow when the view model is created. The matching Workout record is then loaded
 * in the background into feedback. Ratings are applied elsewhere through useCase and
 * completedWorkout, and clearing the view model reports to the feature toggles.
 */
package app.ui.workouts.feedback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.review.FeatureToggles
import app.workout.WorkoutUseCase
import app.workout2.Workout
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class WorkoutFeedbackViewModel(
    val useCase: WorkoutUseCase,
    val gimmeFive: FeatureToggles,
    workoutSource: WorkoutSource,
) : ViewModel() {

    /**
     * Must be declared before completedWorkout, because that property reads this flow's value
     * during construction.
     */
    val workoutInfoFlow: StateFlow<WorkoutInfo?> = useCase.observeWorkout(workoutSource)
    /**
     * This is a one-time snapshot. The flow's value must already be Completed when the view model
     * is built, or the cast throws; later emissions are not reflected here.
     */
    val completedWorkout: WorkoutInfo.Completed = workoutInfoFlow.value as WorkoutInfo.Completed

    /**
     * Stays null until the launch in init finishes, and also stays null if the lookup returns
     * null.
     */
    var feedback: MutableLiveData<Workout?> = MutableLiveData()

    init {
        viewModelScope.launch {
            feedback.value = useCase.getWorkoutById(completedWorkout.workoutId)
        }
    }

    override fun onCleared() {
        // Leaving the feedback counts towards the soft review prompt.
        gimmeFive.triggerSoftReview(false)
    }
}
