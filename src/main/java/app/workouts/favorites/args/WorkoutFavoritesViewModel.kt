/*
 * Exposes favorite workouts as LiveData and workout-source events; its private coroutine scope
 * runs on the main thread until the ViewModel is cleared.
 */
package app.workouts.favorites.args

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.workout.WorkoutLibraryUseCase
import app.workout.WorkoutUseCase
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.KoinComponent

class WorkoutFavoritesViewModel constructor(
    val libraryUseCase: WorkoutLibraryUseCase,
    workoutUseCase: WorkoutUseCase,
    val workoutSource: WorkoutSource
) : ViewModel(), KoinComponent {
    /**
     * A supervisor job, so one failed child does not cancel the others.
     */
    private val viewModelJob = SupervisorJob()

    private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * Collected in this scope's context, so collection stops when the job is cancelled.
     */
    val workouts = workoutUseCase.getFavoriteWorkouts().asLiveData(viewModelScope.coroutineContext)

    val workoutSourceEvents = MutableLiveData<Event<WorkoutSource>>()

    override fun onCleared() {
        viewModelJob.cancel()
    }
}
