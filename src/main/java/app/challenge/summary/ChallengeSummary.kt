package app.challenge.summary

import app.workout.entity.ChallengeEntity
import app.workout.entity.StartedChallengeStateEntity

/**
 * Bundles a challenge with its 30 day items and its started state.
 */
class ChallengeSummary(
    val challenge: ChallengeEntity,
    val items: List<ListItem>,
    val state: StartedChallengeStateEntity,
    val message: String,
    val enabled: Boolean
)
