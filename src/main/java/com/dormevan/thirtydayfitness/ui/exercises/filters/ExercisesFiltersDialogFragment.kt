/*
 * Bottom sheet for choosing exercise filters. Level chips, clear-all and browse clicks become
 * FiltersEvent messages to ExercisesFiltersViewModel, which is built with the query from the
 * navigation arguments. Each FiltersContent state the view model publishes redraws the body part
 * chips, the level chips and the browse button, and any unhandled one-shot event closes the sheet.
 * Load is sent on every start, while listeners and observers are bound once per created view.
 */
package com.dormevan.thirtydayfitness.ui.exercises.filters

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.exercises.filter.BodyPartCheckListener
import app.exercises.filter.ExerciseLevelIndex as Level
import com.dormevan.base.livedata.contentIfNotHandled
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.exercises.filter.ExercisesFiltersDialogFragmentArgs
import app.exercises.filter.ExercisesFiltersViewModel
import app.exercises.filter.FiltersContent
import app.exercises.filter.FiltersEvent
import com.dormevan.thirtydayfitness.R
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Dialog fragment that contains the UI for the exercise filters
 */
class ExercisesFiltersDialogFragment : BottomSheetDialogFragment() {

    /**
     * Read lazily on first access, which happens when the view model delegate is first used.
     */
    private val navArgs by navArgs<ExercisesFiltersDialogFragmentArgs>()
    /**
     * Koin passes navArgs.query as the view model's construction parameter, so the arguments must
     * be present when the view model is first touched in onViewCreated while observing uiState.
     */
    internal val viewModel: ExercisesFiltersViewModel by viewModel {
        parametersOf(navArgs.query)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.exercises_filters_dialog_fragment, container, false)

    /**
     * Sends Load each time the dialog starts, so the view model reloads its filters whenever the
     * dialog comes on screen.
     */
    override fun onStart() {
        super.onStart()
        viewModel.send(FiltersEvent.Load)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each level chip maps to a fixed Level index, and its listener sends the new checked
        // state. CompoundButton only calls the listener on an actual change, so re-applying a
        // matching state from uiState below sends nothing.
        requireView().findViewById<Chip>(R.id.filters_level_beginner).setOnCheckedChangeListener { _, isChecked ->
            viewModel.send(FiltersEvent.LevelChecked(Level.BEGINNER_INDEX, isChecked))
        }
        requireView().findViewById<Chip>(R.id.filters_level_novice).setOnCheckedChangeListener { _, isChecked ->
            viewModel.send(FiltersEvent.LevelChecked(Level.NOVICE_INDEX, isChecked))
        }
        requireView().findViewById<Chip>(R.id.filters_level_intermediate).setOnCheckedChangeListener { _, isChecked ->
            viewModel.send(FiltersEvent.LevelChecked(Level.INTERMEDIATE_INDEX, isChecked))
        }
        requireView().findViewById<Chip>(R.id.filters_level_advanced).setOnCheckedChangeListener { _, isChecked ->
            viewModel.send(FiltersEvent.LevelChecked(Level.ADVANCED_INDEX, isChecked))
        }
        requireView().findViewById<Chip>(R.id.filters_level_master).setOnCheckedChangeListener { _, isChecked ->
            viewModel.send(FiltersEvent.LevelChecked(Level.MASTER_INDEX, isChecked))
        }
        // Clear all and browse only send events; any resulting change comes back through uiState
        // or events.
        requireView().findViewById<TextView>(R.id.filters_clear_all_button).setOnClickListener {
            viewModel.send(FiltersEvent.ClearAll)
        }
        // Cancel closes the sheet directly without notifying the view model.
        requireView().findViewById<TextView>(R.id.filters_cancel_button).setOnClickListener {
            findNavController().navigateUp()
        }
        requireView().findViewById<TextView>(R.id.filters_browse_button).setOnClickListener {
            viewModel.send(FiltersEvent.Browse)
        }

        // Observed with the view lifecycle so updates stop when the view is destroyed; states
        // other than FiltersContent are ignored.
        viewModel.uiState.observe(
            viewLifecycleOwner,
            { uiState ->
                when (uiState) {
                    is FiltersContent -> {
                        val filters = uiState.selectedFilters

                        // The body part chips are rebuilt from scratch on every state, so chips
                        // never pile up across updates and an empty list leaves the group empty.
                        requireView().findViewById<ChipGroup>(R.id.filters_body_parts_chips)
                            .removeAllViews()
                        filters.bodyParts.forEach { item ->
                            val chip: Chip = (layoutInflater.inflate(
                                R.layout.filter_chip,
                                requireView().findViewById<ChipGroup>(R.id.filters_body_parts_chips),
                                false
                            ) as Chip).apply {
                                text = item.bodyPart.name
                                // isChecked is set before the listener is attached, so the initial
                                // state does not send a check event.
                                isChecked = item.isChecked
                                // One listener per chip, built with that chip's item and this
                                // fragment.
                                setOnCheckedChangeListener(
                                    BodyPartCheckListener(
                                        item,
                                        this@ExercisesFiltersDialogFragment
                                    )
                                )
                            }
                            requireView().findViewById<ChipGroup>(R.id.filters_body_parts_chips)
                                .addView(
                                    chip,
                                    LinearLayout.LayoutParams(
                                        WRAP_CONTENT,
                                        WRAP_CONTENT
                                    ).apply {
                                        // 8dp is converted to pixels and truncated, e.g. a density
                                        // of 2.75 gives 22 px.
                                        marginEnd = TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            8f,
                                            requireContext().resources.displayMetrics
                                        ).toInt()
                                    }
                                )
                        }

                        // Level chips mirror the state flags; their listeners stay attached, so a
                        // value here that differs from the chip's current state does send
                        // LevelChecked.
                        val levels = filters.level
                        requireView().findViewById<Chip>(R.id.filters_level_beginner)
                            .isChecked = levels.beginner
                        requireView().findViewById<Chip>(R.id.filters_level_novice)
                            .isChecked = levels.novice
                        requireView().findViewById<Chip>(R.id.filters_level_intermediate)
                            .isChecked = levels.intermediate
                        requireView().findViewById<Chip>(R.id.filters_level_advanced)
                            .isChecked = levels.advanced
                        requireView().findViewById<Chip>(R.id.filters_level_master)
                            .isChecked = levels.master

                        // The browse label is formatted with the exercise count from the state,
                        // e.g. a count of 12 fills the string's placeholder with 12.
                        requireView().findViewById<TextView>(R.id.filters_browse_button).isEnabled =
                            uiState.isBrowseButtonEnabled
                        requireView().findViewById<TextView>(R.id.filters_browse_button).text =
                            getString(
                                R.string.exercises_filter_action_button_title,
                                uiState.exercisesCount
                            )
                    }
                }
            }
        )

        // Any event whose content has not been handled yet closes the sheet; the content itself is
        // not read.
        viewModel.events.observe(
            viewLifecycleOwner,
            { eventIfNotHandled ->
                eventIfNotHandled.contentIfNotHandled?.let {
                    findNavController().navigateUp()
                }
            }
        )
    }
}
