/*
 * Runs the replacement in viewModelScope and posts doneEvent only after replaceExercise returns
 * without throwing.
 */
package app.exercises.replace

import androidx.lifecycle.viewModelScope
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.launch

fun ReplaceExerciseBottomSheetViewModel.onDoneClicked(exerciseId: String) {
    viewModelScope.launch {
        useCase.replaceExercise(replaceExerciseOptions, exerciseId)
        doneEvent.value = Event(Unit)
    }
}
