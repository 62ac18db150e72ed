/*
 * Supplies the workouts history screen with a paged list of completed workouts, plus flags for the
 * empty and loading states. Each completed record from the DAO's paged source is mapped to workout
 * info and then to a WorkoutHistoryItem by CompletedWorkoutItemLoader, which reads this view
 * model's use cases and context.
 */
package app.ui.settings.workoutshistory

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import androidx.paging.LivePagedListBuilder
import app.args.FeatureGate
import app.args.PremiumFeature
import app.core.AnalyticsTracker
import app.workout.WorkoutChallengeUseCase
import app.workout.WorkoutHistoryUseCase
import app.workout.WorkoutUseCase
import app.workouts.repository.CompletedWorkoutMapper
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.KoinComponent

class WorkoutsHistoryViewModel(
    val context: Context,
    internal val workoutHistoryUseCase: WorkoutHistoryUseCase,
    val workoutUseCase: WorkoutUseCase,
    val challengeUseCase: WorkoutChallengeUseCase,
    val metrics: AnalyticsTracker,
    featureFlagManager: FeatureGate
) : ViewModel(), KoinComponent {

    val isEmpty = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>()

    /**
     * The loader is a suspend call but paging maps items synchronously, so runBlocking waits for
     * each item's lookups on the thread that loads the page; each page holds 15 items.
     */
    val completedWorkouts: LiveData<PagedList<WorkoutHistoryItem>> =
        workoutHistoryUseCase.workoutRepository.completedWorkoutInfoDao.getCompletedWorkouts()
            .map(CompletedWorkoutMapper(workoutHistoryUseCase.workoutRepository))
            .map { info ->
                runBlocking { CompletedWorkoutItemLoader(this@WorkoutsHistoryViewModel, info).load() }
            }
            .let { LivePagedListBuilder(it, 15).setBoundaryCallback(
                object : PagedList.BoundaryCallback<WorkoutHistoryItem>() {


                    // Called when the source has no rows at all, marking the list empty; a first
                    // item arriving clears the flag.
                    override fun onZeroItemsLoaded() {
                        isEmpty.value = true
                    }

                    override fun onItemAtFrontLoaded(itemAtFront: WorkoutHistoryItem) {
                        isEmpty.value = false
                    }
                }
            ).build() }

    val workoutSelected = MutableLiveData<Event<WorkoutSource>>()

    val refreshEvent = MutableLiveData<Event<Unit>>()
    val navigateBackEvent = MutableLiveData<Event<Unit>>()

    init {
        viewModelScope.launch {
            // Set from whether the FitnessPlans premium feature is enabled.
            isLoading.value = featureFlagManager.isEnabled(PremiumFeature.FitnessPlans)
        }
    }
}
