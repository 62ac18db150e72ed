/*
 * Orders ChallengeRow items by isAvailable, false before true; both arguments must be ChallengeRow
 * instances.
 */
package app.challenges.ui

import app.challenge.rows.ChallengeRow
import app.challenge.rows.Row

class ChallengeFlagComparator : Comparator<Row> {

    override fun compare(o1: Row?, o2: Row?): Int {
        o1 as ChallengeRow
        o2 as ChallengeRow

        return compareValues(o1.isAvailable, o2.isAvailable)
    }
}
