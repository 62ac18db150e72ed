package app.workout.entity

/**
 * How a set of a circuit ends: after a number of repetitions, after a duration, or a rest of a
 * duration. The ordinal order matters: callers pick sounds by ordinal (0 reps, 1 and 2 duration).
 * [id] is the text stored in set_table.type and read from the "type" of a set in the seed json.
 */
enum class SetType(@JvmField val id: String) {
    /**
     * The id strings, not the names, are what set_table and the seed json hold. Keep them
     * unchanged.
     */
    REPS_BOUND("reps_bound"),
    TIME_BOUND("time_bound"),
    REST("rest");

    companion object
}
