/*
 * Shows a bottom sheet of alternative exercises for the exercise named in the navigation
 * arguments, and lets the user check one, open details, confirm or cancel. The adapter callbacks
 * and the two icon listeners only write into the view model's LiveData fields. The observers
 * registered at the end then act on those values: they redraw the list, enable or disable the done
 * icon, close the sheet, or navigate to details. The view model is built from the navigation
 * arguments, so it and this fragment share one ReplaceExerciseOptions.
 */
package com.dormevan.thirtydayfitness.ui.exercises.replace

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.di.ActionWorkoutToExerciseDetails
import app.fitness.main.navigate
import app.exercises.replace.ReplaceExerciseBottomSheetArgs
import app.exercises.replace.ReplaceExerciseBottomSheetViewModel
import app.exercises.replace.onDoneClicked
import app.exercises.replace.ReplaceExercisesAdapter
import app.exercises.source.ExerciseOrigin
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.exercises.details.ExerciseDetailsLoadOptions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.navigation.fragment.findNavController
import com.dormevan.base.livedata.contentIfNotHandled
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ReplaceExerciseBottomSheet : BottomSheetDialogFragment() {
    companion object {
        const val DEFAULT_SELECTION: Int = 0
    }

    private val navArgs: ReplaceExerciseBottomSheetArgs by navArgs()

    /**
     * The options from the navigation arguments become the Koin constructor parameter. Because of
     * this, the view model's replaceExerciseOptions and navArgs hold the same value.
     */
    private val viewModel: ReplaceExerciseBottomSheetViewModel by viewModel {
        parametersOf(navArgs.replaceExerciseOptions)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val alternativesRecycler: RecyclerView = requireView().findViewById(R.id.alternative_exercises_recycler)
        // With no item animator, rows rebound by submitList (for example after a check changes)
        // redraw in place without change animations.
        alternativesRecycler.itemAnimator = null

        val adapter: ReplaceExercisesAdapter = ReplaceExercisesAdapter(
            onItemClicked = {
                val exerciseDetailsLoadOptions: ExerciseDetailsLoadOptions =
                    if (it != viewModel.replaceExerciseOptions.exerciseId) {
                        ExerciseDetailsLoadOptions.ReplaceAction(
                            it,
                            ExerciseOrigin.REPLACE,
                            viewModel.replaceExerciseOptions
                        )
                    } else {
                        ExerciseDetailsLoadOptions.NoAction(it, ExerciseOrigin.REPLACE)
                    }

                viewModel.openDetailsEvent.value = Event(exerciseDetailsLoadOptions)
            },
            onItemCheckClicked = {
                viewModel.selectedExerciseState.value = it
            }
        )
        val alternativeExercisesRecycler: RecyclerView =
            requireView().findViewById(R.id.alternative_exercises_recycler)
        alternativeExercisesRecycler.adapter = adapter

        val cancelReplaceExercise: ImageView = requireView().findViewById(R.id.exercise_replace_cancel)
        cancelReplaceExercise.setOnClickListener {
            // Cancel emits doneEvent directly with no selection, so the doneEvent observer below
            // closes the sheet.
            viewModel.doneEvent.value = Event(Unit)
        }
        val doneReplaceExercise: ImageView = requireView().findViewById(R.id.exercise_replace_done)
        doneReplaceExercise.setOnClickListener {
            // A tap on done does nothing while no exercise has been checked, because a null
            // selection skips the call.
            viewModel.selectedExerciseState.value?.let {
                viewModel.onDoneClicked(it)
            }
        }
        // Each state emission replaces the whole list and sets the done icon's enabled flag.
        viewModel.state.observe(viewLifecycleOwner) {
            adapter.submitList(it.listItems)
            val doneReplaceExerciseIcon: ImageView = requireView().findViewById(R.id.exercise_replace_done)
            doneReplaceExerciseIcon.isEnabled = it.isDoneButtonEnabled
        }
        viewModel.doneEvent.observe(viewLifecycleOwner) {
            // Navigation happens only when contentIfNotHandled returns non-null content.
            it.contentIfNotHandled?.let {
                findNavController().navigateUp()
            }
        }
        viewModel.openDetailsEvent.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let {
                // The second argument of the details action is passed as null here.
                navigate(ActionWorkoutToExerciseDetails(it, null))
            }
        }
    }

    /**
     * The layout inflated here is what requireView returns in onViewCreated. attachToRoot is false
     * because the fragment attaches the view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.replace_exercise_bottomsheet_dialogfragment,
            container,
            false
        )
    }
}
