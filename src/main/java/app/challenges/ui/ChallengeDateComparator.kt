/*
 * Orders ChallengeRow items by lastWorkoutDate, most recent first, because the arguments are
 * swapped; both must be ChallengeRow.
 */
package app.challenges.ui

import app.challenge.rows.ChallengeRow
import app.challenge.rows.Row

class ChallengeDateComparator : Comparator<Row> {

    override fun compare(o1: Row?, o2: Row?): Int {
        o1 as ChallengeRow
        o2 as ChallengeRow

        return compareValues(o2.lastWorkoutDate.time, o1.lastWorkoutDate.time)
    }
}
