/*
 * Turns a workout and its warm-up and cool-down phases into a flat, ordered list of typed items
 * for a workout details list. The constructor picks between a short locked layout and the full
 * layout. For the full layout, addPhaseItems walks each phase's circuits and sets and formats
 * header and repetition text from string resources read through TDFApplication.appContext. Every
 * item carries an ItemType, and Item.equals compares only the content fields chosen for that type.
 * The list is computed once at construction, so changing the collapsed or locked state means
 * building a new model.
 */
package com.dormevan.thirtydayfitness.ui.workouts.details.model

import app.args.formatDuration
import app.workout.entity.ExerciseFocusType as AlternationType
import app.workout.entity.SetType
import app.workout2.ExerciseSet
import app.workout2.WorkoutWithRelations
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.domain.workouts.CircuitExerciseIndex
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutPhase

/**
 * Builds the list items of a workout from the workout, its warm-up and its cool-down.
 */
class WorkoutListModel constructor(
    val workout: WorkoutWithRelations,
    val warmUp: WorkoutWithRelations,
    val coolDown: WorkoutWithRelations,
    warmUpCollapsed: Boolean,
    coolDownCollapsed: Boolean,
    isLocked: Boolean
) {

    /**
     * Built once in init and never reassigned; the mutable list built there is exposed only
     * through the read-only List type.
     */
    val items: List<Item>

    /**
     * When unlocked, items come in this order: workout header, line separator, warm-up header,
     * warm-up items if expanded, circuit separator, workout items, cool-down header, cool-down
     * items if expanded, action buttons.
     */
    init {
        val items = mutableListOf<Item>()

        // A locked workout shows only its name and the monetisation wall, with no phase items and
        // no action buttons.
        if (isLocked) {
            items.add(HeaderItem(workout.workout.name))
            items.add(MonetisationWallItem())
        } else {
            // if there is no warmup, add header - this makes sure that
            // we have title even without warmup
            if (warmUp == null && items.isEmpty()) {
                items.add(HeaderItem(workout.workout.name))
                items.add(LineSeparatorItem())
            }

            if (warmUp != null) {
                items.add(HeaderItem(workout.workout.name))
                items.add(LineSeparatorItem())
                // The header gets the expanded state, the inverse of the collapsed flag, so a
                // collapsed warm-up still shows its header but none of its circuits.
                items.add(WarmUpHeaderItem(!warmUpCollapsed))
                if (!warmUpCollapsed) {
                    addPhaseItems(items, warmUp, WorkoutPhase.WARMUP)
                }
                // Added whether or not the warm-up is expanded; when expanded, the warm-up items
                // already end with a circuit separator from addPhaseItems.
                items.add(CircuitSeparatorItem())
            }


            // The main workout phase is always listed in full and has no collapse flag.
            addPhaseItems(items, workout, WorkoutPhase.WORKOUT)

            if (coolDown != null) {
                // Same pattern as the warm-up: the header is always shown, and the circuits only
                // when not collapsed.
                items.add(CoolDownHeaderItem(!coolDownCollapsed))
                if (!coolDownCollapsed) {
                    addPhaseItems(items, coolDown, WorkoutPhase.COOLDOWN)
                }
            } else {
                // replace the trailing circuit separator with a line separator
                items.removeLast()
                items.add(LineSeparatorItem())
            }

            // The action buttons are always the last item of the unlocked list.
            items.add(ActionButtonsItem())
        }

        this.items = items
    }

    /**
     * For each circuit of phaseWorkout in order, appends a header, one item per set, an optional
     * time-capped footer and a circuit separator. It mutates the given list and returns nothing.
     */
    fun addPhaseItems(
        items: MutableList<Item>,
        phaseWorkout: WorkoutWithRelations,
        phase: WorkoutPhase
    ) {
        phaseWorkout.circuits.forEachIndexed { circuitIndex, circuit ->
            val circuitHeader = if (phaseWorkout.workout.timeCapped) {
                // Time-capped phases get a header with the whole phase duration in minutes,
                // identical for every circuit. Other phases show the circuit's own repetition
                // count.
                val string = TDFApplication.appContext
                    .getString(R.string.workout_details_time_bound_circuit_header)
                // Divides by 60 and truncates toward zero: 150 gives 2.5, then 2.
                val minutes = (phaseWorkout.workout.duration.toFloat() / 60f).toInt()
                String.format(
                    string,
                    minutes
                )
            } else {
                val string = TDFApplication.appContext
                    .getString(R.string.workout_details_round_bound_circuit_footer)
                String.format(
                    string,
                    circuit.repetitions
                )
            }

            items.add(CircuitHeaderItem(circuitHeader))

            // setIndex also counts rest sets, so an exercise's CircuitExerciseIndex is its
            // position among all sets of the circuit.
            circuit.sets.forEachIndexed { setIndex, set ->
                val item = if (set.type == SetType.REST) {
                    RestItem(set.duration)
                } else {

                    // The format and label strings are read from resources again for each non-rest
                    // set.
                    val alternatedExerciseRepetitionsFormat = TDFApplication.appContext
                        .getString(R.string.workout_details_alternated_exercise_repetitions)
                    val alternatedExerciseDurationFormat = TDFApplication.appContext
                        .getString(R.string.workout_details_alternated_exercise_duration)
                    val exerciseRepetitionsFormat = TDFApplication.appContext
                        .getString(R.string.workout_details_exercise_repetitions)

                    val alternationArm = TDFApplication.appContext
                        .getString(R.string.alternation_type_arm)
                    val alternationLeg = TDFApplication.appContext
                        .getString(R.string.alternation_type_leg)
                    val alternationSide = TDFApplication.appContext
                        .getString(R.string.alternation_type_side)

                    // Non-rest sets must carry an exercise; a null one throws NullPointerException
                    // here.
                    val exercise = set.exercise!!

                    // The text depends on both the set type and the exercise's alternation type.
                    // Each continuous variant shares the label of its plain counterpart.
                    val repetitions = when (set.type) {
                        SetType.REPS_BOUND -> when (exercise.alternationType) {
                            AlternationType.NONE -> {
                                repRepetitions(
                                    set.repetitions,
                                    exerciseRepetitionsFormat
                                )
                            }

                            AlternationType.SIDE,
                            AlternationType.SIDE_CONTINUOUS -> {
                                altRepetitions(
                                    set.repetitions,
                                    alternationSide,
                                    alternatedExerciseRepetitionsFormat
                                )
                            }

                            AlternationType.ARM,
                            AlternationType.ARM_CONTINUOUS -> {
                                altRepetitions(
                                    set.repetitions,
                                    alternationArm,
                                    alternatedExerciseRepetitionsFormat
                                )
                            }

                            AlternationType.LEG,
                            AlternationType.LEG_CONTINUOUS -> {
                                altRepetitions(
                                    set.repetitions,
                                    alternationLeg,
                                    alternatedExerciseRepetitionsFormat
                                )
                            }
                        }

                        SetType.TIME_BOUND -> {
                            val duration = formatDuration(
                                    set.duration
                                )
                            // The per-side time is half the set duration by integer division, so
                            // 45 gives 22.
                            val singleSideDuration = formatDuration(
                                    set.duration / 2
                                )
                            when (exercise.alternationType) {
                                // Non-alternated timed sets show only the formatted duration, with
                                // no format string around it.
                                AlternationType.NONE -> duration

                                AlternationType.SIDE,
                                AlternationType.SIDE_CONTINUOUS -> {
                                    altDuration(
                                        duration, singleSideDuration,
                                        alternationSide,
                                        alternatedExerciseDurationFormat
                                    )
                                }

                                AlternationType.ARM,
                                AlternationType.ARM_CONTINUOUS -> {
                                    altDuration(
                                        duration, singleSideDuration,
                                        alternationArm,
                                        alternatedExerciseDurationFormat
                                    )
                                }

                                AlternationType.LEG,
                                AlternationType.LEG_CONTINUOUS -> {
                                    altDuration(
                                        duration, singleSideDuration,
                                        alternationLeg,
                                        alternatedExerciseDurationFormat
                                    )
                                }
                            }
                        }

                        // Rest sets were already diverted by the if above, so they never reach
                        // this branch.
                        SetType.REST -> throw IllegalStateException("unreachable")
                    }

                    // The phase and the circuit and set indices are stored on the item, but
                    // Item.equals ignores them.
                    SetItem(
                        set, repetitions, phase, CircuitExerciseIndex(
                            circuitIndex,
                            setIndex
                        )
                    )
                }
                items.add(item)
            }

            // The footer follows the sets only in time-capped phases and uses a fixed resource
            // string.
            if (phaseWorkout.workout.timeCapped) {
                val string = TDFApplication.appContext
                    .getString(R.string.workout_details_repeat_circuit)
                items.add(CircuitTimeCappedFooterItem(string))
            }

            // Every circuit, including the last, ends with a separator.
            items.add(CircuitSeparatorItem())
        }
    }

    /**
     * Fills the alternated duration format with the total duration, the per-side duration and the
     * side label, in that order.
     */
    private fun altDuration(
        duration: String,
        singleSideDuration: String,
        alternationSide: String,
        alternatedExerciseDurationFormat: String
    ): String {
        return String.format(
            alternatedExerciseDurationFormat,
            duration, singleSideDuration, alternationSide
        )
    }

    /**
     * Fills the alternated repetition format with the total, half of it by integer division, and
     * the side label, so 9 repetitions give 9 and 4.
     */
    private fun altRepetitions(
        repetitions: Int,
        alternationSide: String,
        alternatedExerciseRepetitionsFormat: String
    ): String {
        return String.format(
            alternatedExerciseRepetitionsFormat,
            repetitions, repetitions / 2, alternationSide
        )
    }

    /**
     * Fills the plain repetition format with the repetition count alone.
     */
    private fun repRepetitions(
        repetitions: Int,
        exerciseRepetitionsFormat: String
    ): String {
        return String.format(
            exerciseRepetitionsFormat,
            repetitions
        )
    }

    /**
     * List item type.
     *
     * @property code Numeric code of this type.
     */
    enum class ItemType(val code: Int) {
        /**
         * Each type has a distinct code, numbered 0 through 11.
         */
        HEADER(0),
        CIRCUIT_HEADER(1),
        SET(2),
        REST(3),
        CIRCUIT_SEPARATOR(4),
        WARM_UP_HEADER(5),
        COOL_DOWN_HEADER(6),
        LINE_SEPARATOR(7),
        CIRCUIT_TIME_CAPPED_FOOTER(8),
        MONETISATION_WALL(9),
        /**
         * No item class in this model uses EMPTY_SEPARATOR.
         */
        EMPTY_SEPARATOR(10),
        ACTION_BUTTONS(11),
    }

    /**
     * Represents an item of the workout list.
     *
     * @property type List item type
     */
    abstract class Item(val type: ItemType) {
        /**
         * Items are equal only when they share the runtime class and type, and then the content
         * fields of that type match. Separators, the wall and the action buttons have no fields,
         * so any two of the same class are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The class check runs first, so the casts in the when below cannot fail.
            if (javaClass != other?.javaClass) return false

            other as Item

            if (other.type != type) {
                return false
            }

            return when (type) {
                ItemType.HEADER -> {
                    (this as HeaderItem).text == (other as HeaderItem).text
                }

                ItemType.CIRCUIT_HEADER -> {
                    (this as CircuitHeaderItem).text == (other as CircuitHeaderItem).text
                }

                // Set items compare their formatted text and the set through ExerciseSet's own
                // equals; the phase and index are not compared.
                ItemType.SET -> {
                    (this as SetItem).repetitions == (other as SetItem).repetitions &&
                            this.set == other.set
                }

                ItemType.REST -> {
                    (this as RestItem).restDuration == (other as RestItem).restDuration
                }

                ItemType.CIRCUIT_SEPARATOR -> true
                ItemType.WARM_UP_HEADER -> {
                    (this as WarmUpHeaderItem).warmUpExpanded == (other as WarmUpHeaderItem).warmUpExpanded
                }

                ItemType.COOL_DOWN_HEADER -> {
                    (this as CoolDownHeaderItem).coolDownExpanded == (other as CoolDownHeaderItem).coolDownExpanded
                }

                ItemType.LINE_SEPARATOR -> true
                ItemType.CIRCUIT_TIME_CAPPED_FOOTER -> {
                    (this as CircuitTimeCappedFooterItem).text == (other as CircuitTimeCappedFooterItem).text
                }

                ItemType.MONETISATION_WALL -> {
                    true
                }

                ItemType.EMPTY_SEPARATOR -> {
                    true
                }

                ItemType.ACTION_BUTTONS -> {
                    true
                }
            }
        }

        /**
         * Hashes only the type. This stays consistent with equals because equal items always share
         * a type, but all items of one type share a hash.
         */
        override fun hashCode(): Int {
            return type.hashCode()
        }
    }

    /**
     * Header item.
     *
     * @property text Header
     */
    class HeaderItem(val text: String) : Item(ItemType.HEADER)

    /**
     * Circuit header item.
     *
     * @property text Circuit header.
     */
    class CircuitHeaderItem(val text: String) : Item(
        ItemType.CIRCUIT_HEADER
    )

    /**
     * An exercise set with its formatted repetition or duration text, the phase it belongs to and
     * its circuit and set position.
     */
    class SetItem(
        val set: ExerciseSet,
        val repetitions: String,
        val workoutPhase: WorkoutPhase,
        val circuitExerciseIndex: CircuitExerciseIndex
    ) : Item(
        ItemType.SET
    )

    /**
     * restDuration is the set's stored duration, passed on unformatted.
     */
    class RestItem(
        val restDuration: Int
    ) : Item(ItemType.REST)

    class CircuitSeparatorItem : Item(ItemType.CIRCUIT_SEPARATOR)

    class CircuitTimeCappedFooterItem(
        val text: String
    ) : Item(ItemType.CIRCUIT_TIME_CAPPED_FOOTER)

    class LineSeparatorItem : Item(ItemType.LINE_SEPARATOR)

    /**
     * Holds whether the warm-up is expanded, the inverse of the constructor's collapsed flag.
     */
    class WarmUpHeaderItem(val warmUpExpanded: Boolean) : Item(ItemType.WARM_UP_HEADER)

    class CoolDownHeaderItem(val coolDownExpanded: Boolean) : Item(ItemType.COOL_DOWN_HEADER)

    class MonetisationWallItem : Item(ItemType.MONETISATION_WALL)

    class ActionButtonsItem : Item(ItemType.ACTION_BUTTONS)
}
