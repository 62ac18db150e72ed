/*
 * Loads the replace data once through the use case and combines it with the current selection into
 * the bottom sheet's UI state. The block passed to afterFirst copies the loaded selected exercise
 * into selectedExerciseState, which starts out null. The combine only emits once both sources have
 * a non-null value, so no state appears before the load finishes. After that, each change of
 * selection rebuilds the whole list and the Done button flag.
 */
package app.exercises.replace

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.di.afterFirst
import app.di.toExerciseListItem
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.exercises.details.ExerciseDetailsLoadOptions
import com.dormevan.thirtydayfitness.ui.exercises.replace.ReplaceExerciseOptions
import com.dormevan.thirtydayfitness.ui.exercises.replace.ReplaceExercisesListItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow

class ReplaceExerciseBottomSheetViewModel(
    val useCase: ReplaceExerciseUseCase,
    val replaceExerciseOptions: ReplaceExerciseOptions
) : ViewModel() {

    /**
     * Holds the user's current choice. It is null until the loaded data seeds it and is filtered
     * out below, so no state is built from a missing selection.
     */
    val selectedExerciseState = MutableStateFlow<String?>(null)

    /**
     * This is a cold flow, so the use case runs when state is collected through asLiveData. If
     * loadExercises returns null, filterNotNull drops it and state never emits.
     */
    private val replaceDataFlow = flow {
        val replaceData = useCase.loadExercises(replaceExerciseOptions)
        emit(replaceData)
    }.filterNotNull().afterFirst {
        // The exercise currently in the workout starts out as the selected one
        selectedExerciseState.value = it.selectedExercise
        true
    }

    val state: LiveData<ReplaceExerciseUiState> =
        replaceDataFlow.combine(selectedExerciseState.filterNotNull()) { replaceData, selectedExercise ->
            val displayAlternatives = replaceData.alternativeEasier != null ||
                replaceData.alternativeSame != null ||
                replaceData.alternativeHarder != null
            // Done is enabled only while the selection differs from the exercise the data started
            // with. For example, picking the original again turns it back off.
            val isDoneButtonEnabled = replaceData.selectedExercise != selectedExercise
            ReplaceExerciseUiState(
                isDoneButtonEnabled,
                buildList {
                    add(
                        replaceData.exercise.toExerciseListItem(
                            selectedExercise,
                            R.string.workout_details_replace_exercise_original
                        )
                    )
                    // The header is always added, so with no alternatives the sheet shows the
                    // header followed by the placeholder item.
                    add(ReplaceExercisesListItem.AlternativeExercisesHeader)
                    // True if at least one of the three alternatives is present. A missing one is
                    // skipped by listOfNotNull, so one alternative gives one row under the header.
                    if (displayAlternatives) {
                        addAll(
                            listOfNotNull(
                                replaceData.alternativeEasier?.toExerciseListItem(
                                    selectedExercise,
                                    R.string.workout_details_replace_exercise_easier
                                ),
                                replaceData.alternativeSame?.toExerciseListItem(
                                    selectedExercise,
                                    R.string.workout_details_replace_exercise_recommended
                                ),
                                replaceData.alternativeHarder?.toExerciseListItem(
                                    selectedExercise,
                                    R.string.workout_details_replace_exercise_harder
                                )
                            )
                        )
                    } else {
                        add(ReplaceExercisesListItem.NoAlternativeExercisesItem)
                    }

                }
            )
        }.asLiveData(viewModelScope.coroutineContext)

    /**
     * onDoneClicked sets doneEvent after the replacement call returns.
     */
    val doneEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val openDetailsEvent: MutableLiveData<Event<ExerciseDetailsLoadOptions>> = MutableLiveData()
}
