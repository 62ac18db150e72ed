/*
 * Flattens a workout, with an optional warm-up and cool-down, into an ordered list of display
 * items: phase markers, a title, one item per set or rest, and a finish item. The constructor
 * fills the list once through addItems. For the warm-up and cool-down workouts, addItems calls
 * itself with the phase flags set, so those nested passes add only their sets and rests. Each set
 * item gets its amount text, either a repetition count or an mm:ss time. For alternating exercises
 * it also gets a per-side text built from app string resources.
 */
package workout.overview

import app.args.formatDuration
import app.workout.entity.ExerciseFocusType
import app.workout.entity.SetType
import app.workout2.ExerciseSet
import app.workout2.WorkoutWithRelations
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import java.util.concurrent.TimeUnit

class WorkoutPlan constructor(
    val workoutTitle: String,
    val workout: WorkoutWithRelations,
    val warmUp: WorkoutWithRelations?,
    val coolDown: WorkoutWithRelations?,
    isWarmUp: Boolean,
    isCoolDown: Boolean,
) {

    /**
     * Must be declared before init, which fills it. Nothing here clears it, so calling addItems
     * again on this list appends a second copy.
     */
    var items: MutableList<Item> = mutableListOf()

    init {
        addItems(items, workout, warmUp, coolDown, isWarmUp, isCoolDown)
    }

    /**
     * With a warm-up present, the order is WarmUpItem, the warm-up sets, then TitleItem(showLabel
     * = true). Without one, a top-level call adds only TitleItem(false). Nested phase calls add
     * neither.
     */
    fun addItems(
        items: MutableList<Item>,
        workout: WorkoutWithRelations,
        warmUp: WorkoutWithRelations?,
        coolDown: WorkoutWithRelations?,
        isWarmUp: Boolean,
        isCoolDown: Boolean,
    ) {
        if (warmUp != null) {
            items.add(WarmUpItem())
            // The nested call gets no warm-up or cool-down of its own and isWarmUp = true, so it
            // adds no title or finish item and does not recurse further.
            addItems(items, warmUp, null, null, true, false)
            items.add(TitleItem(workoutTitle, true))
        } else if (!isWarmUp && !isCoolDown) {
            items.add(TitleItem(workoutTitle, false))
        }

        // Only a top-level, time-capped workout is repeated, 100 times, to fill the list with
        // rounds. Warm-up and cool-down passes always run once.
        val repetitions = when {
            !isCoolDown && !isWarmUp && workout.workout.timeCapped -> 100
            else -> 1
        }
        // Each round adds, for every circuit, its sets as many times as the circuit's repetitions.
        // For example, 2 circuits with 3 repetitions of 4 sets give 24 items per round.
        for (i in 0 until repetitions) {
            repeat(workout.circuits.size) { index ->
                val circuitWithSets = workout.circuits[index]
                repeat(circuitWithSets.repetitions) { repetitionIndex ->
                    circuitWithSets.sets.forEach { set ->
                        when (set.type) {
                            SetType.REST -> items.add(RestItem(set.duration))
                            else -> {
                                // These three strings are looked up again for every non-rest set
                                // and are used as format patterns below.
                                val armText = TDFApplication.appContext.getString(R.string.workout_alternation_arm)
                                val legText = TDFApplication.appContext.getString(R.string.workout_alternation_leg)
                                val sideText = TDFApplication.appContext.getString(R.string.workout_alternation_side)

                                // The REST branches here and below cannot be reached, because REST
                                // sets are handled above; they keep these when expressions
                                // exhaustive.
                                val weightOfSet = when (set.type) {
                                    // matched by ordinal: each text covers two alternation types
                                    SetType.REPS_BOUND -> when (set.exercise?.alternationType?.ordinal) {
                                        // Repetitions are split between the two sides with integer
                                        // division, so 10 reps shows 5 and 9 reps shows 4.
                                        2, 5 -> String.format(
                                            armText,
                                            set.repetitions / 2,
                                        )
                                        3, 6 -> String.format(
                                            legText,
                                            set.repetitions / 2,
                                        )
                                        1, 4 -> String.format(
                                            sideText,
                                            set.repetitions / 2,
                                        )
                                        else -> null
                                    }
                                    // The duration is halved before formatting, so a 60-second set
                                    // shows the text for 30 seconds per side.
                                    SetType.TIME_BOUND -> (set.duration / 2)
                                        .let { formatDuration(it) }
                                        .let { duration ->
                                            when (set.exercise?.alternationType) {
                                                ExerciseFocusType.ARM -> String.format(
                                                    armText,
                                                    duration,
                                                )
                                                ExerciseFocusType.LEG -> String.format(
                                                    legText,
                                                    duration,
                                                )
                                                ExerciseFocusType.SIDE -> String.format(
                                                    sideText,
                                                    duration,
                                                )
                                                else -> null
                                            }
                                        }
                                    SetType.REST -> null
                                }

                                val reps = when (set.type) {
                                    SetType.REPS_BOUND -> set.repetitions.toString()
                                    SetType.TIME_BOUND -> {
                                        // Converts the duration in seconds to mm:ss and drops
                                        // whole hours. For example, 75 gives "01:15" and 3725
                                        // gives "02:05", because the 62 minutes lose the 60 that
                                        // make up one hour.
                                        val millis = TimeUnit.SECONDS.toMillis(set.duration.toLong())
                                        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
                                        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)
                                        String.format(
                                            "%02d:%02d",
                                            minutes - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                                            seconds - TimeUnit.MINUTES.toSeconds(minutes),
                                        ).trim()
                                    }
                                    SetType.REST -> ""
                                }
                                items.add(
                                    SetItem(
                                        set = set,
                                        setIndex = i + 1,
                                        isWarmUp = isWarmUp,
                                        isCoolDown = isCoolDown,
                                        repetitions = reps,
                                        weight = weightOfSet,
                                    ),
                                )
                            }
                        }
                    }
                }
            }
        }

        // This mirrors the warm-up handling: CoolDownItem, the cool-down sets, then
        // FinishItem(withRecap = true). A top-level call without a cool-down ends with
        // FinishItem(false).
        if (coolDown != null) {
            items.add(CoolDownItem())
            addItems(items, coolDown, null, null, false, true)
            items.add(FinishItem(true))
        } else if (!isWarmUp && !isCoolDown) {
            items.add(FinishItem(false))
        }
    }

    enum class ItemType(viewType: Int) {
        START_WORKOUT(0),
        SET(1),
        REST(2),
        START_WARM_UP(3),
        START_COOL_DOWN(5),
        FINISH_WORKOUT(6),
    }

    /**
     * Each subclass fixes its own ItemType, so callers can tell the items apart by type without
     * casting.
     */
    abstract class Item(val type: ItemType)

    class TitleItem(val title: String, val showLabel: Boolean) : Item(ItemType.START_WORKOUT)
    /**
     * setIndex, isWarmUp and isCoolDown are plain constructor parameters and are not kept as
     * properties.
     */
    class SetItem(
        val set: ExerciseSet,
        setIndex: Int,
        isWarmUp: Boolean,
        isCoolDown: Boolean,
        val repetitions: String,
        val weight: String?,
    ) : Item(ItemType.SET)
    class RestItem(val restSeconds: Int) : Item(ItemType.REST)
    class WarmUpItem : Item(ItemType.START_WARM_UP)
    class CoolDownItem : Item(ItemType.START_COOL_DOWN)
    class FinishItem(val withRecap: Boolean) : Item(ItemType.FINISH_WORKOUT)
}
