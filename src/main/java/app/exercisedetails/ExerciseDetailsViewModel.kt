/*
 * Exposes one exercise to the details screen, looked up by the id in the load options. A single
 * flow of that exercise feeds two LiveData values, the video file and the UI state, and each is
 * collected in the view model scope. The main action button is shown only when the options are a
 * replace action. Replacing the exercise posts a one-shot event once the use case finishes.
 */
package app.exercisedetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.core.AnalyticsTracker
import app.sounds.repository.MediaRepository
import app.workout.WorkoutUseCase
import app.workout2.ExerciseWithRelations
import app.exercises.replace.ReplaceExerciseUseCase
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.ui.exercises.details.ExerciseDetailsLoadOptions
import com.dormevan.thirtydayfitness.ui.exercises.details.ExerciseDetailsLoadOptions.ReplaceAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import app.review.FeatureToggles
import java.io.File

class ExerciseDetailsViewModel(
    workoutUseCase: WorkoutUseCase,
    private val mediaRepository: MediaRepository,
    private val gimmeFive: FeatureToggles,
    val metrics: AnalyticsTracker,
    private val replaceExerciseUseCase: ReplaceExerciseUseCase,
    val exerciseDetailsLoadOptions: ExerciseDetailsLoadOptions
) : ViewModel(), KoinComponent {
    val exerciseFlow: Flow<ExerciseWithRelations> =
        workoutUseCase.getExerciseWithRelations(exerciseDetailsLoadOptions.exerciseId)

    /**
     * Looks up the video file again each time the exercise flow emits, and holds null when the
     * repository returns none.
     */
    val imageFile: LiveData<File?> =
        exerciseFlow.map {
            mediaRepository.getVideoFile(it.exercise)
        }.asLiveData(context = viewModelScope.coroutineContext)

    val uiState =
        exerciseFlow.map { ExerciseDetailsUiState(it, exerciseDetailsLoadOptions is ReplaceAction) }
            .asLiveData(context = viewModelScope.coroutineContext)

    val events = MutableLiveData<Event<Unit>>()

    override fun onCleared() {
        gimmeFive.triggerSoftReview(false)
    }

    fun replaceExercise(replaceAction: ReplaceAction) =
        viewModelScope.launch {
            replaceExerciseUseCase.replaceExercise(
                replaceAction.replaceExerciseOptions,
                replaceAction.exerciseId
            )
            // This is set only after the replace call returns, so observers react once the
            // replacement has completed.
            events.value = Event(Unit)
        }
}
